/*
 * Click handler that finishes the Activity hosting the given title view; if the view's context is
 * not an Activity, a click does nothing.
 */
package com.galdarix.cashier.sdk.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final KjtTitleView titleView;

    BackClickListener(KjtTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (titleView.getContext() instanceof Activity){
            ((Activity) titleView.getContext()).finish();
        }
    }

}
