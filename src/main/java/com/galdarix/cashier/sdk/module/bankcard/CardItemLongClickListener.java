/*
 * Long-pressing a card row opens the activity's delete confirmation for that card.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;
import android.widget.AdapterView;

import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;

class CardItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final KjtCardSelectActivity activity;

    CardItemLongClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 holds no card, so returning false leaves that press unconsumed; card rows map to
        // adapter index position - 1 and return true to consume the press.
        if (position == 0) {
            return false;
        }
        KjtCardModel cardModel = activity.adapter.getItem(position - 1);
        activity.showDeleteConfirm(cardModel);
        return true;
    }
}
