/*
 * Shows a centred dialog with an example picture of where the CVV2 or the expiry date sits on a
 * card. showHintDialog builds the view, picks its texts and image from the type, wraps it in a
 * CenterDialog and wires both close buttons to dismiss that dialog.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.view.dialogs.CenterDialog;

/**
 * CVV2/有效期位置示例
 */
public class Cvv2View extends RelativeLayout {

    // type: 1 为CVV2示例，2 为有效期示例
    public static void showHintDialog(Context context, int type) {
        Cvv2View cvv2View = new Cvv2View(context);
        // Any type other than 1 or 2 skips setContent, so the dialog shows whatever the layout
        // defines.
        if (type == 1) {
            cvv2View.setContent(R.string.kjt_card_bind_cvv2_title,
                    R.string.kjt_card_bind_cvv2_location,
                    R.drawable.kjt_instance_cvv2);
        } else if (type == 2) {
            cvv2View.setContent(R.string.kjt_card_bind_valid_title,
                    R.string.kjt_card_bind_valid_location,
                    R.drawable.kjt_instance_valid_date);
        }
        CenterDialog centerDialog = new CenterDialog(context, cvv2View);
        // The dialog must exist before this listener is made, because the listener keeps a
        // reference to it in order to dismiss it.
        cvv2View.setOnCloseClickListener(new DialogDismissListener(centerDialog));
        centerDialog.show();
    }

    public Cvv2View(Context context) {
        this(context, null);
    }

    public Cvv2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kjt_cvv2_view, this, true);
        initView();
    }

    private void initView() {
        setupViews();
    }

    private void setupViews() {
    }


    public void setOnCloseClickListener(OnClickListener listener) {
        // The close icon and the confirm button both get the same listener, which in
        // showHintDialog only dismisses.
        findViewById(R.id.kjt_cvv2_view_close).setOnClickListener(listener);
        findViewById(R.id.kjt_cvv2_view_confirm).setOnClickListener(listener);
    }

    /**
     * All three arguments are resource ids: two string ids and one drawable id.
     */
    public void setContent(int title, int location, int imageId) {
        TextView titleView = (TextView) findViewById(R.id.kjt_cvv2_view_title);
        titleView.setText(title);
        TextView locationView = (TextView) findViewById(R.id.kjt_cvv2_view_location);
        locationView.setText(location);
        ImageView imgView = (ImageView) findViewById(R.id.kjt_cvv2_view_img);
        imgView.setImageResource(imageId);
    }

}
