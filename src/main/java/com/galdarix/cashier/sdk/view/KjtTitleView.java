/*
 * Title bar with a back image, center text and right text. Construction inflates the layout,
 * applies colors, the back icon and a back click from the CashierConfig singleton, then reads
 * center text, right text and back visibility from XML attributes. The setters change these later.
 */
package com.galdarix.cashier.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.CashierConfig;

/**
 * 自定义头部标题界面控件
 */
public class KjtTitleView extends RelativeLayout {

    private View containerView;
    private ImageView backView;
    private TextView centerView, rightView;

    public KjtTitleView(Context context) {
        this(context, null);
    }

    public KjtTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before loadAttributes, whose findViewById calls rely on the inflated children.
        LayoutInflater.from(context).inflate(R.layout.kjt_title_view, this, true);
        loadAttributes(context, attrs);
    }

    /**
     * 获取view和AttributeSet中的属性值
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        containerView = findViewById(R.id.kjt_title_view_container);
        backView = (ImageView) findViewById(R.id.kjt_title_view_back);
        centerView = (TextView) findViewById(R.id.kjt_title_view_center);
        rightView = (TextView) findViewById(R.id.kjt_title_view_right);

        // Runs after the views are found and before the attributes are read, since it dereferences
        // every one of the views.
        applyColors();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KjtTitleView);
        // An unset attribute yields null, which leaves the text empty.
        String centerText = attributes.getString(R.styleable.KjtTitleView_kjt_title_center_text);
        centerView.setText(centerText);
        String rightText = attributes.getString(R.styleable.KjtTitleView_kjt_title_right_text);
        rightView.setText(rightText);

        // The back image is shown unless the attribute sets it to false.
        boolean leftVisible = attributes.getBoolean(R.styleable.KjtTitleView_kjt_title_left_visible, true);
        backView.setVisibility(leftVisible ? VISIBLE : GONE);
        // The TypedArray must be recycled after use.
        attributes.recycle();
    }

    /**
     * 应用颜色到组件上
     */
    private void applyColors() {
        // Colors are read only once here, so later config changes do not reach existing title
        // bars.
        int bgColorRes = CashierConfig.getInstance().getTitleBackgroundColor();
        containerView.setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        backView.setImageResource(CashierConfig.getInstance().getTitleLeftImageResource());
        centerView.setTextColor(ContextCompat.getColor(getContext(), CashierConfig.getInstance().getTitleCenterTextColor()));
        rightView.setTextColor(ContextCompat.getColor(getContext(), CashierConfig.getInstance().getTitleRightTextColor()));
        backView.setEnabled(true);
        // By default the back image finishes the hosting Activity through BackClickListener.
        backView.setOnClickListener(new BackClickListener(this));
    }

    public void setCenterText(String centerText) {
        centerView.setText(centerText);
    }

    public void setRightTextVisible(int visibility) {
        rightView.setVisibility(visibility);
    }


    public void setOnRightTextClickListener(OnClickListener rightClickListener) {
        rightView.setOnClickListener(rightClickListener);
    }

    public void setOnLeftTextClickListener(OnClickListener clickListener) {
        // A view keeps only one click listener, so this replaces the default finish-the-Activity
        // behaviour.
        backView.setOnClickListener(clickListener);
    }
}
