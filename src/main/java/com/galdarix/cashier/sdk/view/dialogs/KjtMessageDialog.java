/*
 * Builds an AlertDialog with a title, a message and one or two buttons through static factories,
 * since the constructor is private. Each factory creates the buttons first, then sets the message
 * and resolves the title string from its resource id.
 */
package com.galdarix.cashier.sdk.view.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class KjtMessageDialog {

    private AlertDialog mDialog;

    /**
     * Single-button form: it passes -1 and a null listener, so the constructor adds no negative
     * button.
     */
    public static KjtMessageDialog create(Context context, int titleId, CharSequence message, int positiveButtonTextId, DialogInterface.OnClickListener listener) {

        KjtMessageDialog dialog = new KjtMessageDialog(context, positiveButtonTextId, listener, -1, null);
        dialog.setMessage(message);
        dialog.setTitle(context.getString(titleId));
        return dialog;
    }

    public static KjtMessageDialog create(Context context, int titleId, CharSequence message, int positiveButtonTextId,
            DialogInterface.OnClickListener positiveListener, int negativeButtonTextId, DialogInterface.OnClickListener negativeListener) {

        KjtMessageDialog dialog = new KjtMessageDialog(context, positiveButtonTextId, positiveListener, negativeButtonTextId, negativeListener);
        dialog.setMessage(message);
        dialog.setTitle(context.getString(titleId));
        return dialog;
    }

    /**
     * The positive button is always added. The negative one is added when either its text id
     * differs from -1 or a listener is given, so a real id with a null listener still yields a
     * button.
     */
    private KjtMessageDialog(Context context, int positiveButtonTextId, DialogInterface.OnClickListener positiveListener, int negativeButtonTextId, DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(positiveButtonTextId, positiveListener);

        // A text id of -1 with no listener means the dialog has no negative button.
        if(-1 != negativeButtonTextId || negativeListener != null){
            builder.setNegativeButton(negativeButtonTextId, negativeListener);
        }

        mDialog = builder.create();
    }

    public void setTitle(String title) {
        if (mDialog != null) {
            mDialog.setTitle(title);
        }
    }

    public void setMessage(CharSequence message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
        }
    }

    /**
     * Any exception from show is caught and its stack trace printed, so callers get no error. A
     * dialog that is already visible is left alone.
     */
    public void show(){

        try {
            if(mDialog != null && !mDialog.isShowing()){
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
