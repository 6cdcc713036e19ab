/*
 * Wraps a Dialog that shows a looping loading animation and cannot be dismissed by the back key or
 * by a tap outside it. The animation starts in the constructor, so it is already running when show
 * is called. The static show and dismiss methods accept null, and each does nothing when the
 * dialog is already in the state asked for.
 */
package com.galdarix.cashier.sdk.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.galdarix.cashier.sdk.R;

public class LoadingDialog {

    private Dialog mDialog;

    private LoadingDialog(Context context) {
        mDialog = new Dialog(context, R.style.kjt_dialog_default_style);
        mDialog.setContentView(R.layout.kjt_http_loading_dialog);
        ImageView loadingView = mDialog.findViewById(R.id.kjt_http_loading_image);
        loadingView.setBackgroundResource(R.drawable.kjt_http_loading_anim);
        // The cast holds only while kjt_http_loading_anim is an animation-list drawable. Any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
        animationDrawable.start();
        // 设置窗口不可取消
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Builds the dialog and shows it in one step. create builds it without showing it.
     */
    public static LoadingDialog createAndShow(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        show(dialog);
        return dialog;
    }

    public static void show(LoadingDialog dialog) {
        if (dialog != null) {
            dialog.showInternal();
        }
    }

    public static void dismiss(LoadingDialog dialog) {
        if (dialog != null) {
            dialog.dismissInternal();
        }
    }

    private void showInternal() {
        // The isShowing check makes repeated show calls harmless.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissInternal() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
