/*
 * A plain Dialog subclass. Its Builder collects a message and a cancelable flag, and create
 * inflates the loading layout and applies them; the dialog itself adds no behavior.
 */
package com.garrolor.utils.iosDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrolor.R;

/**
 * 加载中对话框，用 Builder 创建
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_loading_msg);
            // A null or empty message hides the text view, leaving the rest of the loading layout
            // visible.
            if (TextUtils.isEmpty(message)) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setText(message);
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            // Touching outside never closes the dialog. Back closes it only while cancelable is
            // true, which is the default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
