/*
 * Wraps an Android Dialog shown in the middle of the screen at its content's size, cancelable by
 * back press and by an outside touch by default. Unlike the bottom variant, the content view and
 * window layout are set once in the constructor and have no setter to replace them later.
 */
package com.galdarix.cashier.sdk.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdarix.cashier.sdk.R;

public class CenterDialog {

    private Dialog mDialog;

    public CenterDialog(Context context, View contentView) {
        initDialog(context, contentView);
    }

    /**
     * The null check on mDialog means the dialog is built only once per instance. The window is
     * sized to wrap its content in both directions, and the edited attributes are pushed back
     * through onWindowAttributesChanged.
     */
    private void initDialog(Context context, View content) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.kjt_dialog_default_style);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(content);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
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
