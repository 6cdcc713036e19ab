/*
 * Binds TransDeBean records into item_transde rows of a RecyclerView, using the mInflater, mItems
 * and mContext fields that BaseAdapter supplies. ViewHolder looks up the seven text views of a row
 * once, when the row is inflated. onBindViewHolder then fills them for each position, choosing
 * visibility, the money sign, its colour and the refund badge from the record's fields.
 */
package com.dornelia.residence.view.mine.mywallet.transde;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.TransDeBean;
import com.garrolor.adapter.BaseAdapter;

public class TransDeAdapter extends BaseAdapter<TransDeBean, TransDeAdapter.ViewHolder> {
    public TransDeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the parent while the
        // RecyclerView itself attaches the view.
        return new ViewHolder(mInflater.inflate(R.layout.item_transde, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransDeBean transDeBean=mItems.get(position);
        holder.tv_type.setText(transDeBean.getName());
        holder.tv_time.setText(transDeBean.getTime());
        holder.tv_content.setText(transDeBean.getMsg());
        // Both branches set visibility explicitly because holders are recycled, and a row hidden
        // for one record would otherwise stay hidden for the next.
        if(TextUtils.isEmpty(transDeBean.getWxorderid())){
            holder.tv_wxOrderid.setVisibility(View.GONE);
        }else{
            holder.tv_wxOrderid.setVisibility(View.VISIBLE);
            holder.tv_wxOrderid.setText("微信交易号："+transDeBean.getWxorderid());
        }
        holder.tv_orderid.setText("交易单号："+transDeBean.getOrderid());
        // Only the two literal names for top-up and refund count as money coming in: name "充值"
        // with payMoney "50" shows "+50" in red, and any other name shows "-50" in grey. getName()
        // must be non-null here.
        if(!transDeBean.getName().equals("充值")&&!transDeBean.getName().equals("退款")) {
            holder.tv_money.setText("-"+transDeBean.getPayMoney());
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
        }else {
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.index_red));
            holder.tv_money.setText("+"+transDeBean.getPayMoney());
        }
        // A null, empty or "0" refund status hides the badge, so only records with a refund state
        // show it.
        if(TextUtils.isEmpty(transDeBean.getRefundStatus())||transDeBean.getRefundStatus().equals("0")){
            holder.tv_status.setVisibility(View.GONE);
        }else {
            holder.tv_status.setVisibility(View.VISIBLE);// 1.已返券   2.退款中   3.退款成功 4.退款失败
            // Statuses 1 and 3 share the finished background, 2 uses the in-progress one and 4 the
            // exception one.
            if(transDeBean.getRefundStatus().equals("1")){
                holder.tv_status.setText("已返券");
                holder.tv_status.setBackgroundResource(R.drawable.order_finished);
            }else if(transDeBean.getRefundStatus().equals("2")){
                holder.tv_status.setText("退款中");
                holder.tv_status.setBackgroundResource(R.drawable.order_usering);
            }else if(transDeBean.getRefundStatus().equals("3")){
                holder.tv_status.setText("退款成功");
                holder.tv_status.setBackgroundResource(R.drawable.order_finished);
            }else if(transDeBean.getRefundStatus().equals("4")){
                holder.tv_status.setText("退款失败");
                holder.tv_status.setBackgroundResource(R.drawable.order_exception);
            }
        }
    }
    /**
     * The views are cached here so that binding never repeats findViewById for a recycled row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type;
        private TextView tv_money;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_wxOrderid;
        private TextView tv_orderid;
        private TextView tv_status;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_type=(TextView)itemView.findViewById(R.id.tv_type);
            tv_money=(TextView)itemView.findViewById(R.id.tv_money);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_wxOrderid=(TextView)itemView.findViewById(R.id.tv_wxOrderid);
            tv_orderid=(TextView)itemView.findViewById(R.id.tv_orderid);
            tv_status=(TextView)itemView.findViewById(R.id.tv_status);
        }
    }
}
