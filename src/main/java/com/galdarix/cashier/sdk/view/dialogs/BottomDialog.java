/*
 * Wraps an Android Dialog that sits at the bottom of the screen at full width and starts out
 * non-cancelable. The constructor creates the dialog, sets the content view and applies the bottom
 * layout. Callers then use show and dismiss, which check the showing state, so repeated calls do
 * nothing.
 */
package com.galdarix.cashier.sdk.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdarix.cashier.sdk.R;

public class BottomDialog {

    private Dialog mDialog;

    /**
     * Bottom styling is applied only when a content view is given; with null content the dialog
     * keeps the default window gravity and size.
     */
    public BottomDialog(Context context, View contentView) {
        initDialog(context);
        setContent(contentView);
        if(contentView != null){
            applyBottomStyle();
        }
    }

    private void initDialog(Context context) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.kjt_dialog_default_style);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setContent(View content) {
        if (mDialog != null && content != null) {
            mDialog.setContentView(content);
        }
    }

    /**
     * Sets bottom gravity, the dialog animation, match-parent width and wrap-content height, then
     * passes the edited attributes to onWindowAttributesChanged so the window applies them.
     */
    public void applyBottomStyle(){
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mDialog.onWindowAttributesChanged(lp);
            }
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

}
