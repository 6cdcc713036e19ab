/*
 * Turns a list of MessageBean items into RecyclerView rows. onCreateViewHolder inflates
 * item_message, and the ViewHolder looks up its three text views once per row. onBindViewHolder
 * then copies the title, alert text and creation time of the item at the given position into those
 * views. The item list and the inflater are supplied by BaseAdapter.
 */
package com.dornelia.residence.view.mine.MessageCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.MessageBean;
import com.garrolor.adapter.BaseAdapter;

public class MessageAdapter extends BaseAdapter<MessageBean, MessageAdapter.ViewHolder> {
    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the inflated row unattached, so the RecyclerView can add it itself,
        // while parent still supplies the layout params.
        return new ViewHolder(mInflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageBean messageBean = mItems.get(position);
        holder.tv_msgTitle.setText(messageBean.getTitle());
        holder.tv_msgContent.setText(messageBean.getAlert());
        holder.tv_msgTime.setText(messageBean.getCreatTime());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_msgTime;
        private TextView tv_msgContent;
        private TextView tv_msgTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_msgTime = (TextView) itemView.findViewById(R.id.tv_msgTime);
            tv_msgContent = (TextView) itemView.findViewById(R.id.tv_msgContent);
            tv_msgTitle = (TextView) itemView.findViewById(R.id.tv_msgTitle);
        }
    }
}
