/*
 * Binds each OperateBean to an item_opearte row, showing its picture, title and subtitle. Rows
 * come from the inherited mItems list and inflater, and each ViewHolder looks up its three views
 * once when created.
 */
package com.dornelia.residence.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.home.OperateBean;
import com.garrolor.adapter.BaseAdapter;

public class OperateAdapter extends BaseAdapter<OperateBean, OperateAdapter.ViewHolder> {

    public OperateAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_opearte, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OperateBean bean = mItems.get(position);
        // A null or empty picture shows the local drawable directly; otherwise the image is loaded
        // from the network with that same drawable passed as the third argument.
        if(TextUtils.isEmpty(bean.getPic())){
            holder.item_iv_icon.setImageResource(R.mipmap.test_opearte1);
        }else {
            setImageFromNet(holder.item_iv_icon, bean.getPic(), R.mipmap.test_opearte1);
        }
         holder.item_tv_title.setText(bean.getTitle());
         // Concatenating with an empty string turns the subtitle into text, so a null subtitle
         // shows as the word "null".
         holder.item_tv_content.setText(""+bean.getSubtitle());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
         private TextView item_tv_title;
         private TextView item_tv_content;
         private ImageView item_iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            item_tv_title = (TextView) itemView.findViewById(R.id.item_tv_title);
            item_tv_content = (TextView) itemView.findViewById(R.id.item_tv_content);
            item_iv_icon = (ImageView) itemView.findViewById(R.id.item_iv_icon);
        }

    }
}
