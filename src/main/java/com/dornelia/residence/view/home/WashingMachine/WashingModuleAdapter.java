/*
 * Renders each mode as one row: a name, a duration and a price in three checkboxes, plus an
 * optional hint. A mode's checked flag decides the row's background and whether all three boxes
 * show as checked.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.view.home.ariDevice.AirMoudelBean;
import com.garrolor.adapter.BaseAdapter;

public class WashingModuleAdapter extends BaseAdapter<AirMoudelBean,WashingModuleAdapter.ViewHolder> {
    public WashingModuleAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_washingmoudle,parent,false));
    }

    @Override
    public void onBindViewHolder(WashingModuleAdapter.ViewHolder holder, int position) {
        AirMoudelBean moudelBean = mItems.get(position);
        // Checked rows get the blue background and all three boxes checked, and unchecked rows get
        // the white one. Both branches set every view, so a recycled row shows its current item's
        // state.
        if(moudelBean.isIscheck()){
            holder.ll_moudel_normal.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_blue_noline_bg));
            holder.cb_normal_title.setChecked(true);
            holder.cb_normal_minute.setChecked(true);
            holder.cb_normal_money.setChecked(true);
        }else {
            holder.ll_moudel_normal.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_white_line_bg));
            holder.cb_normal_title.setChecked(false);
            holder.cb_normal_minute.setChecked(false);
            holder.cb_normal_money.setChecked(false);
        }
        holder.cb_normal_title.setText(moudelBean.getState());
        // Duration and price are built around the bean's values; for example, a time of 30 and
        // money of 2 show as "30分钟 /" and "¥2元".
        holder.cb_normal_minute.setText(moudelBean.getTime()+"分钟 /");
        holder.cb_normal_money.setText("¥"+moudelBean.getMoney()+"元");
        // tv_hint1 shows the content when non-empty and is cleared otherwise, so a recycled row
        // does not keep the previous item's hint text.
        if(!TextUtils.isEmpty(moudelBean.getContent())){
            holder.tv_hint1.setText(moudelBean.getContent());
        }else {
            holder.tv_hint1.setText("");
        }

    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CheckBox cb_normal_title;
        private CheckBox cb_normal_minute;
        private CheckBox cb_normal_money;
        private TextView tv_hint1;
        private LinearLayout ll_moudel_normal;
        public ViewHolder(View itemView) {
            super(itemView);
            cb_normal_title= (CheckBox) itemView.findViewById(R.id.cb_normal_title);
            cb_normal_minute= (CheckBox) itemView.findViewById(R.id.cb_normal_minute);
            cb_normal_money= (CheckBox) itemView.findViewById(R.id.cb_normal_money);
            tv_hint1=(TextView)itemView.findViewById(R.id.tv_hint1);
            ll_moudel_normal=(LinearLayout)itemView.findViewById(R.id.ll_moudel_normal);
        }
    }
}
