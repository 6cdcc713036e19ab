/*
 * Builds a reusable title bar by inflating layout_title_bar into this FrameLayout and keeping
 * references to its title, right-hand text, icon, back and close views, so the public setters can
 * change them later. Attributes from the TitleBar styleable set the starting title and icon. On
 * KitKat and later the bar gets extra top padding and extra measured height equal to the status
 * bar height. That height is read once by reflection and cached in a static field shared by all
 * instances.
 */
package com.garrolor.weight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.garrolor.R;

/**
 * 标题栏
 * 可以复用的
 */

public class MyTitleBar extends FrameLayout {
    private Context mContext = null;
    private TextView mTitle;
    private TextView mTitleRight;
    private ImageView mIcon;
    private ImageView iv_back;
    private  ImageView iv_close;
    /**
     * Status bar height in pixels, shared by every title bar. A value of 0 means it has not been
     * read yet or the read failed, so getExtPaddintTop tries again.
     */
    private  static int EXT_PADDING_TOP = 0;

    public MyTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public MyTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.layout_title_bar, this, true);
        mTitle = (TextView) findViewById(R.id.tv_title_text);
        mIcon = (ImageView) findViewById(R.id.ic_icon);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        // A missing aTitle or aIcon attribute gives null, which clears the text or image. A bar
        // created from code with no attributes hides the icon instead.
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            String title = typedArray.getString(R.styleable.TitleBar_aTitle);
            Drawable icon = typedArray.getDrawable(R.styleable.TitleBar_aIcon);
            typedArray.recycle();
            mTitle.setText(title);
            mIcon.setImageDrawable(icon);
        } else {
            mIcon.setVisibility(GONE);
        }
//        为状态栏留出顶部空间
        setPadding(getPaddingLeft(), getPaddingTop() + getExtPaddintTop(getResources()), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Resource ids of 0 or less are ignored and the current title stays.
     */
    public void setTitle(@StringRes int titleId) {
        if (titleId > 0)
            mTitle.setText(titleId);
    }
    /**
     * A non-empty title makes the right-hand text visible, but an empty or null title does not
     * hide it again. The text is set in either case.
     */
    public void setmTitleRight(String title) {
        if(!TextUtils.isEmpty(title)){
            mTitleRight.setVisibility(VISIBLE);
        }
            mTitleRight.setText(title);
    }
    /**
     * A null or empty title is ignored rather than clearing the text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    /**
     * An id of 0 or less hides the icon, and a positive id shows it with that image. setBackIcon
     * and setCloseIcon follow the same rule.
     */
    public void setIcon(@DrawableRes int iconRes) {
        if (iconRes <= 0) {
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through Resources. An id of 0
     * or less leaves the background unchanged.
     */
    public void setBackGroundColor(@ColorRes int color) {
        if (color > 0) {
            setBackgroundColor(getResources().getColor(color));
        }
    }
    public void setBackIcon(@DrawableRes int backIcon) {
        if (backIcon <= 0) {
            iv_back.setVisibility(GONE);
        }else{
            iv_back.setImageResource(backIcon);
            iv_back.setVisibility(VISIBLE);
        }
    }
    public void setMTitleBackGroudIcon(@DrawableRes int icon) {
        if (icon > 0) {
            mTitle.setBackground(getResources().getDrawable(icon));
        }
    }
    public void setCloseIcon(@DrawableRes int closeIcon) {
        if (closeIcon <= 0) {
            iv_close.setVisibility(GONE);
        }else{
            iv_close.setImageResource(closeIcon);
            iv_close.setVisibility(VISIBLE);
        }
    }

    /**
     * As with setBackGroundColor, an id that is not positive leaves the color unchanged.
     */
    public void setTitleColor(@ColorRes int colorId) {
        if (colorId > 0) {
            mTitle.setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    public void setIconOnClickListener(OnClickListener listener) {
        mIcon.setOnClickListener(listener);
    }
    public void setmTitleRightOnClickListener(OnClickListener listener) {
        mTitleRight.setOnClickListener(listener);
    }
    public void setBackClickListener(OnClickListener listener){
        iv_back.setOnClickListener(listener);
    }
    public void setCloseListener(OnClickListener listener){
        iv_close.setOnClickListener(listener);
    }

    /**
     * The parent's height spec is replaced entirely by an EXACTLY spec of 36 dp plus the status
     * bar height. At density 2.0 with a 48 px status bar, this gives 72 + 48 = 120 px. Adding 20
     * to the encoded spec raises its size field, so the bar measures 140 px tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以dp的单位表示，值为36
        float height = 36 * getResources().getDisplayMetrics().density;
        // 考虑沉浸式效果
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height + getExtPaddintTop(getResources()), MeasureSpec.EXACTLY) + 20;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // sdk 19前默认没有状态栏 沉浸式效果
    private int getExtPaddintTop(Resources resources) {
        // Before KitKat no extra space is reserved, so neither the padding nor the measured height
        // includes a status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (EXT_PADDING_TOP == 0) {
                //获取状态栏高度
                try {
                    // Looks up the status_bar_height id in the platform's internal dimen class by
                    // reflection. The id is then resolved to pixels through the given Resources.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int rid = Integer.parseInt(field.get(obj).toString());
                    EXT_PADDING_TOP = resources.getDimensionPixelOffset(rid);
                } catch (Exception e) {
                    // Any failure is printed and leaves the cache at 0. This call then returns 0,
                    // and the next call tries the lookup again.
                    e.printStackTrace();
                }
            }
            return EXT_PADDING_TOP;
        } else {
            return 0;
        }
    }
}
