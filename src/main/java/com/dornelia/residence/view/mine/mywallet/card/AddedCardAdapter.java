/*
 * Binds each card to an item_card row: the project name, a fixed balance label, the devices it can
 * be used on (from getDicName) and its money. The buy button on every row opens the ADD_CARD_LIST
 * page with no arguments.
 */
package com.dornelia.residence.view.mine.mywallet.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.CardInfoBean;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.adapter.BaseAdapter;

public class AddedCardAdapter extends BaseAdapter<CardInfoBean,AddedCardAdapter.ViewHolder>  {


    public AddedCardAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // mItems is filled by the base adapter, and position must be within its size.
        final CardInfoBean bean = mItems.get(position);

        holder.tv_card_name.setText(bean.getProjectName());
        holder.tv_name.setText("余额");
        // Using %s means a null dicName shows as the text null instead of failing.
        holder.tv_card_type.setText(String.format("可用设备: %s",bean.getDicName()));
        holder.tv_balance.setText(String.valueOf(bean.getMoney()));

        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener does not use this row's bean, so every row's button opens the same
                // page.
                UiHelper.showSimpleBack(mContext, SimpleBackPage.ADD_CARD_LIST,null);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_card_name;
        private TextView tv_name;
        private TextView tv_card_type;
        private TextView tv_balance;
        private TextView tv_buy;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_card_type = itemView.findViewById(R.id.tv_card_type);
            tv_balance = itemView.findViewById(R.id.tv_balance);
            tv_buy = itemView.findViewById(R.id.tv_buy);
        }
    }
}
