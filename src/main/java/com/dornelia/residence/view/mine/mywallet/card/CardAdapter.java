/*
 * Binds each purchasable card to an item_card row: its title, a fixed amount label, its available
 * devices and its money. A buy tap packs the card's project id, agent id and money into a Bundle
 * and starts SelectPayTypeActivity. It then leaves the list by calling onBackPressed on the
 * hosting SimpleBackActivity.
 */
package com.dornelia.residence.view.mine.mywallet.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.CardInfoBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.adapter.BaseAdapter;

public class CardAdapter extends BaseAdapter<CardInfoBean, CardAdapter.ViewHolder>  {
    public CardAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardInfoBean bean = mItems.get(position);

        holder.tv_name.setText("金额");
        holder.tv_card_name.setText(bean.getTitle());
        // %s shows a null getCplb value as the text null.
        holder.tv_card_type.setText(String.format("可用设备: %s",bean.getCplb()));
        holder.tv_balance.setText(String.valueOf(bean.getMoney()));

        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SelectPayTypeActivity.class);

                Bundle bundle = new Bundle();
                // from is set to card, and money is sent as a String built from getMoney. The
                // receiving activity reads these keys inside the bundle extra.
                bundle.putString("from","card");
                bundle.putString("projectId",bean.getProjectid());
                bundle.putString("agentId",bean.getAgentid());
                bundle.putString("money",String.valueOf(bean.getMoney()));
                // The values go in one nested Bundle under the key bundle, not as separate intent
                // extras.
                intent.putExtra("bundle",bundle);
                // The list page is popped right after the payment activity starts. The cast that
                // follows requires mContext to be the SimpleBackActivity hosting the list, or it
                // throws ClassCastException.
                mContext.startActivity(intent);
                ((SimpleBackActivity)mContext).onBackPressed();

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
