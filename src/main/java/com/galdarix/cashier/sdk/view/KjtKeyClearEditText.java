/*
 * Edit text that shows a clear icon at its right edge while it is focused and non-empty, and
 * empties itself when the icon is tapped. Focus and text callbacks drive setClearIconVisible,
 * which swaps only the right compound drawable; onTouchEvent hit-tests the icon area.
 */
package com.galdarix.cashier.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galdarix.cashier.sdk.R;

/**
 * 带有可清除可点击 X 的输入框
 */
public class KjtKeyClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    /**
     * focused limits text-change updates to a focused field, and clearIconVisible caches the shown
     * state so repeated calls with the same value do nothing.
     */
    private boolean focused, clearIconVisible;

    public KjtKeyClearEditText(Context context) {
        this(context, null);
    }

    public KjtKeyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }


    /**
     * 初始化可点击X图标
     */
    private void initClearIcon() {
        // 获取默认的右侧图标
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            // 如果没有设置右侧图标则使用默认的图标
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.kjt_key_clear);
        }
        // The icon is a square the size of the text, for example 42x42 pixels for 42px text.
        clearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        //默认设置为不显示状态
        clearIconVisible = true;
        // clearIconVisible was set true just above, so this call sees a change and actually
        // removes the right drawable.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    /**
     * 根据输入字数显示
     */
    private void setClearIconVisible(boolean visible) {
        // 根据输入框的焦点改变来设置图标的显示状态
        if (clearIconVisible != visible) {
            //保存图标显示状态
            clearIconVisible = visible;
            // 显示右侧图标
            Drawable rightDrawable = visible ? clearIcon : null;
            // 使用代码设置图标
            Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightDrawable, compoundDrawables[3]);
        }

    }

    /**
     * 有焦点且有输入内容时才显示清除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * setSelection throws on an out-of-range position; this prints the exception and swallows it
     * instead.
     */
    private void setSelectionInner(int pos) {
        try {
            setSelection(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The horizontal band runs from the start of the right compound drawable area to
                // the right padding. While the icon is hidden, total and plain right padding are
                // equal, so no x can fall in the band and taps never clear.
                int x = (int) event.getX();
                // 判断触摸点是否在水平范围内
                boolean isInnerWidth = (x > getWidth() - getTotalPaddingRight()) && (x < getWidth() - getPaddingRight());
                // 获取删除图标的边界，返回一个Rect对象
                Rect rect = clearIcon.getBounds();
                // 获取删除图标的高度
                int height = rect.height();
                // The icon is treated as vertically centered: in a 120px-high field with a 42px
                // icon, distance is 39 and y must lie strictly between 39 and 81.
                int y = (int) event.getY();
                // 计算图标底部到控件底部的距离
                int distance = (getHeight() - height) / 2;
                // 判断触摸点是否在竖直范围内(可能会有点误差)
                boolean isInnerHeight = (y > distance) && (y < (distance + height));

                // 当触摸点在竖直范围内且在水平范围
                if (isInnerHeight && isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon if the field is focused.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


}
