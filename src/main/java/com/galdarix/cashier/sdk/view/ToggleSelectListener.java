package com.galdarix.cashier.sdk.view;

import android.view.View;

class ToggleSelectListener implements View.OnClickListener {

    final KjtOrderInfoView outerView;

    ToggleSelectListener(KjtOrderInfoView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onClick(View v) {
        boolean selected = !outerView.nameView.isSelected();
        outerView.nameView.setSelected(selected);
        outerView.containerView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

}
