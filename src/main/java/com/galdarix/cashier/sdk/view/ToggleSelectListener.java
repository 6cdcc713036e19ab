/*
 * Click handler that flips the order view's name selection and shows the detail container when
 * selected, hiding it otherwise, so the two states stay in step.
 */
package com.galdarix.cashier.sdk.view;

import android.view.View;

class ToggleSelectListener implements View.OnClickListener {

    final KjtOrderInfoView orderInfoView;

    ToggleSelectListener(KjtOrderInfoView orderInfoView) {
        this.orderInfoView = orderInfoView;
    }

    @Override
    public void onClick(View v) {
        boolean selected = !orderInfoView.nameView.isSelected();
        orderInfoView.nameView.setSelected(selected);
        orderInfoView.containerView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

}
