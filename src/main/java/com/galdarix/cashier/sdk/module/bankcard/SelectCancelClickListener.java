/*
 * Click handler that routes cancel to the activity's onBackPressed, so that tapping cancel and
 * pressing back share one path.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;

/**
 * 取消选卡：与返回键相同，删除过银行卡时回传结果
 */
class SelectCancelClickListener implements View.OnClickListener {

    final KjtCardSelectActivity activity;

    SelectCancelClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
