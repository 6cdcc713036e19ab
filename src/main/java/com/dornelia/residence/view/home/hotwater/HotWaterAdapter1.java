/*
 * Binds DeviceInfoBean items to item_bluebooth rows showing the device name and an action label,
 * and forwards taps on that label to the registered BindLinkOnclck with the row position. mtype
 * picks between a plain connect label and an activation-state label.
 */
package com.dornelia.residence.view.home.hotwater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.adapter.BaseAdapter;

public class HotWaterAdapter1 extends BaseAdapter<DeviceInfoBean, HotWaterAdapter1.ViewHolder> {

    /**
     * 0 shows 连接 on every row, and this branch sets no text colour; any other value shows 已激活 in
     * green when activation is 1 and 激活 in white otherwise.
     */
    public int mtype = 0;//标记 0:显示连接  其他:显示激活状态
    private BindLinkOnclck bindLinkOnclck;

    /**
     * The field is read when a tap happens, so a listener set after binding still receives taps;
     * with none set, taps are ignored.
     */
    public void setBindLinkOnclck(BindLinkOnclck bindLinkOnclck) {
        this.bindLinkOnclck = bindLinkOnclck;
    }

    public HotWaterAdapter1(Context mContext, int type) {
        super(mContext);
        mtype = type;
        WLogger.log("Type:" + mtype);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_bluebooth, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (!mItems.isEmpty() && mItems.size() > 0) {

            holder.tv_blueMac.setText(mItems.get(position).getName());
            // The position passed on is the one captured at this bind.
            holder.tv_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindLinkOnclck != null) {
                        bindLinkOnclck.bindlinkOnclick(position);
                    }
                }
            });

            if (mtype == 0) {
                holder.tv_link.setText("连接");
            } else {
                // Only an activation of exactly 1 counts as activated; any other number shows 激活.
                if (mItems.get(position).getActivation() == 1) {
                    holder.tv_link.setText("已激活");
                    holder.tv_link.setTextColor(Color.GREEN);
                } else {
                    holder.tv_link.setText("激活");
                    holder.tv_link.setTextColor(Color.WHITE);
                }
            }


        }


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_blueMac;
        private TextView tv_link;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_blueMac = (TextView) itemView.findViewById(R.id.tv_blueMac);
            tv_link = (TextView) itemView.findViewById(R.id.tv_link);

        }


    }

    /**
     * Receives the bound row position of the tapped label.
     */
    public interface BindLinkOnclck {
        void bindlinkOnclick(int position);
    }
}
