package com.dornelia.residence.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dornelia.residence.http.Beans.home.HotLineBean;

import java.util.List;

/**
 * Notice marquee of the home header: one single-line text per HotLineBean, flipped in turn.
 * getCurrentPosition is the index of the notice on show, i.e. of the list given to setData.
 */
public class FlipperTextView extends ViewFlipper {

    public FlipperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<HotLineBean> list) {
        // setData leaves flipping stopped; old children are cleared first so no stale notices stay
        // mixed in.
        stopFlipping();
        removeAllViews();
        for (HotLineBean bean : list) {
            TextView textView = new TextView(getContext());
            textView.setText(bean.getTitle());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#FF333333"));
            // Children are added in list order, so the displayed child index equals the list index
            // that getCurrentPosition reports.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public int getCurrentPosition() {
        return getDisplayedChild();
    }
}
