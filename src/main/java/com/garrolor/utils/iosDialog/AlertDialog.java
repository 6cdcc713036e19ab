/*
 * Shows a title, a message and up to two buttons, built step by step. builder() must run before
 * any setter, because it creates the views and the Dialog they change. The button setters only
 * record text and listeners and mark which buttons were requested. show sets visibility from those
 * marks, so a button that was never set stays hidden.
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
 * 仿 iOS 的提示框：标题、内容，左边取消（negative）右边确定（positive），只设一个按钮时占满一行。
 * 点击按钮先执行监听再关闭。
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View btn_line;
    /**
     * Both flags start false, so if no button is set, show displays none.
     */
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        txt_title = (TextView) view.findViewById(R.id.alert_title);
        txt_msg = (TextView) view.findViewById(R.id.alert_msg);
        btn_neg = (TextView) view.findViewById(R.id.alert_btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.alert_btn_pos);
        btn_line = view.findViewById(R.id.alert_btn_line);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        // An empty or null title hides the title view, unlike ActionSheetDialog, so a title can be
        // cleared by setting it again.
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            txt_msg.setVisibility(View.GONE);
        } else {
            txt_msg.setVisibility(View.VISIBLE);
            txt_msg.setText(msg);
        }
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        // The caller's listener runs first and the dialog closes afterwards, even when the
        // listener is null. If the listener throws, dismiss is skipped.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        // The divider needs both buttons. For example, with only a positive button, negative is
        // GONE, positive is VISIBLE, and the line is GONE.
        btn_line.setVisibility(showNegBtn && showPosBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    /**
     * Closes the dialog without calling any button listener.
     */
    public void dissMiss() {
        dialog.dismiss();
    }
}
