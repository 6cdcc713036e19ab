/*
 * Binds a list of WashingBean devices to item_hot_water rows, showing name, address, distance, a
 * kind icon and a coloured status badge. mtype, set at construction, picks the purifier or shower
 * branch. Inside each branch, the string deviceStatus is first mapped to an int code, and that
 * code then picks the badge text, text colour and background.
 */
package com.dornelia.residence.view.home.hotwater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.home.WashingBean;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.adapter.BaseAdapter;

public class HotWaterAdapter extends BaseAdapter<WashingBean, HotWaterAdapter.ViewHolder> {

    /**
     * Read on every bind: "1" gives the purifier icon and labels, "2" the shower ones, and any
     * other value sets neither the icon nor the badge.
     */
    public String mtype;//标记 1:净水机  2：沐浴

    public HotWaterAdapter(Context mContext, String type) {
        super(mContext);
        mtype = type;
        WLogger.log("Type:" + mtype);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_hot_water, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty list binds nothing; otherwise position is expected to be within mItems.
        if (!mItems.isEmpty()) {
            WashingBean washingBean = mItems.get(position);
            holder.tv_oneAdderss.setText(washingBean.getName());
            holder.tv_twoAdderss.setText(washingBean.getAddress());
            holder.tv_distance.setText(washingBean.getDistance());
            switch (mtype) {
                case "1"://净水机
                    holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_water_purifier));
                    // -1 marks an unknown status: a deviceStatus other than "0", "1", "2" or "4"
                    // reaches no badge case, so tv_status keeps whatever text and colours the
                    // layout or a previously bound row gave it.
                    int purifierStatus = -1;
                    // Example: "4" maps to 3, which shares the 使用中 case with 2, so both in-use
                    // codes look the same.
                    switch (washingBean.getDeviceStatus()) {//设备状态 0 离线 1 可用 2 使用中 （沐浴4为使用中，共用）
                        case "0"://故障
                            purifierStatus = 0;
                            break;
                        case "1"://可用
                            purifierStatus = 1;
                            break;
                        case "2"://使用中
                            purifierStatus = 2;
                            break;
                        case "4"://使用中
                            purifierStatus = 3;
                            break;
                        default:
                            break;
                    }

                    switch (purifierStatus) {
                        // Code 0 shows as 故障 here, while the shower branch shows the same code as
                        // 离线; both use the red background with white text.
                        case 0://故障
                            holder.tv_status.setText("故障");
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_red_noline_bg));
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 1://可用
                            holder.tv_status.setText("可用");
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_blue_noline_bg));
                            break;
                        case 2://使用中
                        // Gray text on a gray background marks a device that is in use.
                        case 3://使用中
                            holder.tv_status.setText("使用中");
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_text_FF666666));
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_gray_noline_bg));
                            break;
                    }
                    break;
                case "2"://沐浴
                    holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_shower));


                    // Same mapping as the purifier branch; only the label for code 0 differs.
                    int showerStatus = -1;
                    switch (washingBean.getDeviceStatus()) {//设备状态 0 离线 1 可用 2 使用中
                        case "0"://离线
                            showerStatus = 0;
                            break;
                        case "1"://可用
                            showerStatus = 1;
                            break;
                        case "2"://使用中
                            showerStatus = 2;
                            break;
                        case "4"://使用中
                            showerStatus = 3;
                            break;
                        default:
                            break;
                    }

                    switch (showerStatus) {
                        case 0://离线
                            holder.tv_status.setText("离线");
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_red_noline_bg));
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 1://可用
                            holder.tv_status.setText("可用");
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_blue_noline_bg));
                            break;
                        case 2://使用中
                        case 3://使用中
                            holder.tv_status.setText("使用中");
                            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_text_FF666666));
                            holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_gray_noline_bg));
                            break;
                    }

                    break;
            }
        }


    }


    /**
     * Looks up the five row views once per holder, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_twoAdderss;
        private TextView tv_oneAdderss;
        private TextView tv_status;
        private TextView tv_distance;
        private ImageView iv_icon;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_twoAdderss = (TextView) itemView.findViewById(R.id.tv_twoAdderss);
            tv_oneAdderss = (TextView) itemView.findViewById(R.id.tv_oneAdderss);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
