/*
 * Turns OrderBean items into item_order rows. The status code picks a label and one of three
 * background drawables, the type code picks a product name and image, and optional fields hide
 * their views when empty. ViewHolder looks up each row's views once; mItems and mInflater come
 * from BaseAdapter.
 */
package com.dornelia.residence.view.OrderCnter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.order.OrderBean;
import com.garrolor.adapter.BaseAdapter;

public class OrderAdapter extends BaseAdapter<OrderBean, OrderAdapter.ViewHolder> {

    public OrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This returns early when the list is empty, so mItems.get(position) is never reached.
        if (mItems.isEmpty()){
            return;
        }
        OrderBean orderBean=mItems.get(position);

        // Status codes map as follows: 1 in use, 2 and 6 finished, 0 fault, 3 applying, 4
        // cancelled, 5 returning, 7 return failed. Codes 1, 3 and 5 share the in-use drawable, 2,
        // 4 and 6 the finished one, and 0 and 7 the exception one. The status must be non-null
        // because equals is called on it.
        if (orderBean.getStatus().equals("1")){   // 1使用中  2 完成  0 故障
            holder.tv_status.setText("使用中");
            holder.tv_status.setBackgroundResource(R.drawable.order_usering);
        }else if (orderBean.getStatus().equals("2")){
            holder.tv_status.setText("完成");
            holder.tv_status.setBackgroundResource(R.drawable.order_finished);
        }else if (orderBean.getStatus().equals("0")){
            holder.tv_status.setText("故障");
            holder.tv_status.setBackgroundResource(R.drawable.order_exception);
        }else if (orderBean.getStatus().equals("3")){
            holder.tv_status.setText("申请中");
            holder.tv_status.setBackgroundResource(R.drawable.order_usering);
        }else if (orderBean.getStatus().equals("4")){
            holder.tv_status.setBackgroundResource(R.drawable.order_finished);
            holder.tv_status.setText("已取消");
        }else if (orderBean.getStatus().equals("5")){
            holder.tv_status.setText("退还中");
            holder.tv_status.setBackgroundResource(R.drawable.order_usering);
        }else if (orderBean.getStatus().equals("7")){
            holder.tv_status.setText("退还失败");
            holder.tv_status.setBackgroundResource(R.drawable.order_exception);
        }else if (orderBean.getStatus().equals("6")){
            holder.tv_status.setText("完成");
            holder.tv_status.setBackgroundResource(R.drawable.order_finished);
        }

        // Type codes map to product names and images: 1 washing machine, 2 shower, 3 purified
        // water, 4 air conditioner, 5 hair dryer.
        if (orderBean.getType().equals("1")){
            holder.tv_proType.setText("洗衣机");
            holder.iv_product.setImageResource(R.mipmap.washing);
        }else if (orderBean.getType().equals("2")){
            holder.tv_proType.setText("淋浴");
            holder.iv_product.setImageResource(R.mipmap.iv_hotwatter_pic);
        }else if (orderBean.getType().equals("3")){
            holder.tv_proType.setText("净水");
            holder.iv_product.setImageResource(R.mipmap.iv_cleanwatter_pic);
        }else if (orderBean.getType().equals("4")){
            holder.tv_proType.setText("空调");
            holder.iv_product.setImageResource(R.mipmap.iv_air_pic);
        }else if (orderBean.getType().equals("5")){
            holder.tv_proType.setText("吹风机");
            holder.iv_product.setImageResource(R.mipmap.ic_dryer);

        }


        // Visibility is set in both branches because rows are recycled; without the GONE branch, a
        // row reused for an order with no device code would still show the last device code.
        if (!TextUtils.isEmpty(orderBean.getDeviceid())){
            holder.tv_deviceId.setVisibility(View.VISIBLE);
            holder.tv_deviceId.setText("设备码："+orderBean.getDeviceid());
        }else {
            holder.tv_deviceId.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderBean.getOrderContent())){
            holder.tv_orerType.setVisibility(View.VISIBLE);
            // The content is shown after a "/ " separator, so "hot water" becomes "/ hot water".
            holder.tv_orerType.setText("/ "+orderBean.getOrderContent());
        }else {
            holder.tv_orerType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderBean.getOrderMoney())){
            holder.tv_orderMoney.setVisibility(View.VISIBLE);
            holder.tv_orderMoney.setText("¥"+orderBean.getOrderMoney());

        }else {
            holder.tv_orderMoney.setVisibility(View.GONE);
            holder.tv_orderMoney.setText("¥"+orderBean.getOrderMoney());
        }
        // The open time is preferred, and the creation time is used when it is empty.
        if (!TextUtils.isEmpty(orderBean.getOpenTime())){
            holder.tv_date.setText(orderBean.getOpenTime());
        }else {
            holder.tv_date.setText(orderBean.getCreatTime());
        }
        // Air conditioner orders (type 4) always show their creation time, overriding the date set
        // just above, and hide the address; every other type shows the address with a prefix.
        if (!orderBean.getType().equals("4")){//4 空调
            holder.tv_address.setText("地点："+orderBean.getAddress());
            holder.tv_address.setVisibility(View.VISIBLE);
        }else {
            holder.tv_date.setText(orderBean.getCreatTime());
            holder.tv_address.setVisibility(View.GONE);
        }

    }

    /**
     * The views are looked up here once per inflated row, so binding only sets values on cached
     * references.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_product;
        private TextView tv_proType,tv_orerType,tv_orderMoney,tv_date,tv_address,tv_status,tv_deviceId;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_product =(ImageView)itemView.findViewById(R.id.iv_product);
            tv_proType =(TextView) itemView.findViewById(R.id.tv_proType);
            tv_orerType=(TextView) itemView.findViewById(R.id.tv_orerType);
            tv_orderMoney=(TextView) itemView.findViewById(R.id.tv_orderMoney);
            tv_date=(TextView) itemView.findViewById(R.id.tv_date);
            tv_address=(TextView) itemView.findViewById(R.id.tv_address);
            tv_status=(TextView) itemView.findViewById(R.id.tv_status);
            tv_deviceId=(TextView) itemView.findViewById(R.id.tv_deviceId);

        }
    }
}
