/*
 * Fixed footer text view whose constructor sets color, text, a 12dp size and centered gravity
 * after the superclass has read any XML attributes, so layout values for these are replaced.
 */
package com.galdarix.cashier.sdk.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;

/**
 * Description：自定义底部小控件
 **/
public class KjtCustomProviderTextView extends TextView {

    public KjtCustomProviderTextView(Context context) {
        this(context, null);
    }

    public KjtCustomProviderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColor(context, R.color.kjt_grey_bb));
        setText(R.string.kjt_custom_provider);
        // The unit is dp, so the size scales with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
    }
}
