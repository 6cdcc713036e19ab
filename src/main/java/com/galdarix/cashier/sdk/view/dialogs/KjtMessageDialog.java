package com.galdarix.cashier.sdk.view.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Wraps a support AlertDialog built once in the private constructor; instances come only from the
 * static create methods, which set message and title after construction.
 */
public class KjtMessageDialog {

    private AlertDialog mDialog;

    public static KjtMessageDialog create(Context context, int titleId, CharSequence message, int postiveButtonTextId, DialogInterface.OnClickListener listener) {

        // Passing -1 and null makes the constructor skip the negative button, so this dialog has
        // only a positive button.
        KjtMessageDialog myAlertDialog = new KjtMessageDialog(context, postiveButtonTextId, listener, -1, null);
        myAlertDialog.setMessage(message);
        myAlertDialog.setTitle(context.getString(titleId));
        return myAlertDialog;
    }

    public static KjtMessageDialog create(Context context, int titleId, CharSequence message, int postiveButtonTextId,
            DialogInterface.OnClickListener listener1, int negativeButtonTextId, DialogInterface.OnClickListener listener2) {

        KjtMessageDialog myAlertDialog = new KjtMessageDialog(context, postiveButtonTextId, listener1, negativeButtonTextId, listener2);
        myAlertDialog.setMessage(message);
        myAlertDialog.setTitle(context.getString(titleId));
        return myAlertDialog;
    }

    /**
     * The positive button is always added; the negative button is added unless both its text id is
     * -1 and its listener is null.
     */
    private KjtMessageDialog(Context context, int postiveButtonTextId, DialogInterface.OnClickListener listener, int negativeButtonTextId, DialogInterface.OnClickListener listener2) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(postiveButtonTextId, listener);

        // A text id of -1 with no listener means the dialog has no negative button.
        if(-1 != negativeButtonTextId || listener2 != null){
            builder.setNegativeButton(negativeButtonTextId, listener2);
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
     * Does nothing if the dialog is already showing; any exception from show is printed and
     * swallowed rather than thrown to the caller.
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
