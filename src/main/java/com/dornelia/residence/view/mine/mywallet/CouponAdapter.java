/*
 * Binds each CouponBean to an item_coupon row. The row shows a device label, a title, a status,
 * the claim text, a start-to-end range and a generated usage text that a tap on the info strip
 * folds open or shut. The open flag lives in the bean (isOpeninfo/setOpeninfo), not the holder, so
 * each bind rereads it and restores the row however the holder was last left.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.CouponBean;
import com.garrolor.adapter.BaseAdapter;

/**
 * Rows come from mItems and are inflated with mInflater, both supplied by BaseAdapter rather than
 * declared here.
 */
public class CouponAdapter extends BaseAdapter<CouponBean, CouponAdapter.ViewHolder> {

    public CouponAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes its layout params from the RecyclerView while the
        // RecyclerView itself adds the view.
        return new ViewHolder(mInflater.inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CouponBean bean = mItems.get(position);
        // Codes "1" to "4" each pick a label. Any other code sets no text, so the TextView keeps
        // whatever it last showed.
        if (bean.getDeviceType().equals("1")) {
            holder.tv_coupon_type.setText("洗衣机");
        } else if (bean.getDeviceType().equals("2")) {
            holder.tv_coupon_type.setText("淋浴");
        } else if (bean.getDeviceType().equals("3")) {
            holder.tv_coupon_type.setText("净水");
        } else if (bean.getDeviceType().equals("4")) {
            holder.tv_coupon_type.setText("空调");
        }
        // Visibility and arrow are set from the bean on every bind because a reused holder may
        // still be in the state of the coupon it showed before.
        holder.tv_coupon_info.setVisibility(bean.isOpeninfo() ? View.VISIBLE : View.GONE);
        holder.iv_jiantou.setImageResource(bean.isOpeninfo() ? R.mipmap.down_jiantou : R.mipmap.right_jiantou);
        // The listener captures this bind's bean and holder and replaces the previous one.
        // Flipping the flag on the bean is what keeps a row expanded after it scrolls away and is
        // rebound.
        holder.ll_coupon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isOpeninfo()) {
                    holder.tv_coupon_info.setVisibility(View.GONE);
                    bean.setOpeninfo(false);
                    holder.iv_jiantou.setImageResource(R.mipmap.right_jiantou);
                } else {
                    bean.setOpeninfo(true);
                    holder.tv_coupon_info.setVisibility(View.VISIBLE);
                    holder.iv_jiantou.setImageResource(R.mipmap.down_jiantou);
                }
            }
        });

        holder.tv_coupon_title.setText(bean.getRequirew());
        // Only getWhether() == 2 shows "已过期"; every other value, including 0, shows "可使用".
        if (bean.getWhether() == 2) {
            holder.tv_status.setText("已过期");
        } else {
            holder.tv_status.setText("可使用");
        }
        holder.tv_coupon_tiaojian.setText(bean.getClaim());
        holder.tv_coupon_enddate.setText(bean.getStartTime() + "至" + bean.getEndTime());
        String info = null;
        // Type "0" builds the text without an amount. Any other type puts getMoney() before
        // "元优惠券", so a money value of 5 yields "本使用券为5元优惠券".
        if (bean.getType().equals("0")) {
            info = "使用说明\n1、使用规则：本使用券为体验券\n2、使用日期为" + bean.getStartTime() + "起到" + bean.getEndTime() + "截止 \n3、本使用券不可退不可提现";
        } else {
            info = "使用说明\n1、使用规则：本使用券为" + bean.getMoney() + "元优惠券\n2、使用日期为" + bean.getStartTime() + "起到" + bean.getEndTime() + "截止 \n3、本使用券不可退不可提现";
        }
        holder.tv_coupon_info.setText(info);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_coupon_title, tv_status, tv_coupon_tiaojian, tv_coupon_enddate, tv_coupon_info;
        private LinearLayout ll_coupon_info;
        private ImageView iv_jiantou;
        private TextView tv_coupon_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_coupon_info = itemView.findViewById(R.id.ll_coupon_info);
            tv_coupon_type = itemView.findViewById(R.id.tv_coupon_type);
            tv_coupon_title = itemView.findViewById(R.id.tv_coupon_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_coupon_tiaojian = itemView.findViewById(R.id.tv_coupon_tiaojian);
            tv_coupon_enddate = itemView.findViewById(R.id.tv_coupon_enddate);
            tv_coupon_info = itemView.findViewById(R.id.tv_coupon_info);
            iv_jiantou = itemView.findViewById(R.id.iv_jiantou);
        }
    }

}
