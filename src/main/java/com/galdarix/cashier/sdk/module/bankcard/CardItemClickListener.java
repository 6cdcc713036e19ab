/*
 * Turns a tap in the card list into a selection on KjtCardSelectActivity.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class CardItemClickListener implements AdapterView.OnItemClickListener {

    final KjtCardSelectActivity activity;

    CardItemClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 comes before the adapter's cards, so it reports no card (null), and card rows map
        // to adapter index position - 1; for example, position 3 reads adapter item 2.
        if (position == 0) {
            activity.onCardSelected(null);
            return;
        }
        KjtCardModel cardModel = activity.adapter.getItem(position - 1);
        // A card is chosen only when it is flagged usable and has a non-empty token id; otherwise
        // a toast is shown and the previous selection stays.
        boolean isUsable = cardModel.isUsable() && !TextUtils.isEmpty(cardModel.getTokenId());
        if (!isUsable) {
            ToastUtils.showShort("该卡不可用");
        } else {
            activity.adapter.setSelectedModel(cardModel);
            activity.onCardSelected(cardModel);
        }
    }
}
