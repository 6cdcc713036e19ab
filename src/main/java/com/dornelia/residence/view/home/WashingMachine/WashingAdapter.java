/*
 * Binds each WashingBean to an item_washing row showing distance, name, address, an icon and a
 * status badge. The type given to the constructor picks the icon and the status wording for every
 * row. The bean's deviceStatus picks the badge: "0", "1" and "2" each set text, text color and
 * background.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.home.WashingBean;
import com.garrolor.adapter.BaseAdapter;

public class WashingAdapter extends BaseAdapter<WashingBean, WashingAdapter.ViewHolder> {
    /**
     * Set once per adapter: null, empty or "3" gives the washing-machine icon, any other value the
     * hair-dryer icon, and "4" also changes the wording for statuses "0" and "1".
     */
    private String type;

    public WashingAdapter(Context mContext,String type) {
        super(mContext);
        this.type=type;
    }


    @Override
    public  @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_washing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WashingBean bean = mItems.get(position);
        holder.tv_distance.setText(bean.getDistance());
        holder.tv_oneAdderss.setText(bean.getName());
        holder.tv_twoAdderss.setText(bean.getAddress());
        // Example: type "3" or an empty type shows the washing-machine icon; type "4" shows the
        // hair-dryer icon.
        if(TextUtils.isEmpty(type)||type.equals("3")){
            holder.iv_icon.setImageResource(R.mipmap.washing_machine);
        }else{
            holder.iv_icon.setImageResource(R.mipmap.icon_hair_dryer);
        }
        // deviceStatus is compared with equals, so it must not be null. Status "0" reads 离线 for
        // type "4" and 故障 otherwise, with white text on a red background.
        if(bean.getDeviceStatus().equals("0")){
            if(type.equals("4")){
                holder.tv_status.setText("离线");
            }else{
                holder.tv_status.setText("故障");
            }
            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_red_noline_bg));
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(bean.getDeviceStatus().equals("1")){
            if(type.equals("4")){
                // For type "4", the server's workStatus text is shown only when non-empty; when
                // empty, the status text is cleared, so a recycled row drops its previous text.
                if(!TextUtils.isEmpty(bean.getWorkStatus())){
                    holder.tv_status.setText(bean.getWorkStatus());
                }else{
                    holder.tv_status.setText("");
                }
            }else{
                holder.tv_status.setText("可用");
            }
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_blue_noline_bg));
        }else if(bean.getDeviceStatus().equals("2")){
            holder.tv_status.setText("使用中");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_text_FF666666));
            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_gray_noline_bg));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_distance;
        private TextView tv_oneAdderss;
        private TextView tv_twoAdderss;
        private TextView tv_status;
        private ImageView iv_icon;

        /**
         * The views are looked up once here, so binding a recycled row only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_oneAdderss = (TextView) itemView.findViewById(R.id.tv_oneAdderss);
            tv_twoAdderss = (TextView) itemView.findViewById(R.id.tv_twoAdderss);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

    }
}
