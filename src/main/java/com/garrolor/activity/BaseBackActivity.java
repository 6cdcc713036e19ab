/*
 * Supplies default title-bar settings that subclasses override one at a time. By default there is
 * no title color, icon, close image, background or title icon, the back image is a black arrow,
 * and a back click acts like the system back key.
 */
package com.garrolor.activity;

import android.view.View;

import com.garrolor.R;

/**
 * 带标题栏的 Activity 基类，给出标题栏的各项设置，子类按需重写。
 * 返回 0 或 null 的项目标题栏会隐藏或保持原样。
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected abstract int getTitleRes();

    public int getTitlecolor() {
        return 0;
    }

    public int getMIconRes() {
        return 0;
    }

    public int getCloseRes() {
        return 0;
    }

    public int getBackRes() {
        return R.mipmap.ic_back_black;
    }

    public View.OnClickListener getIconClickListener() {
        return null;
    }

    public View.OnClickListener getBackClickListener() {
        // A new listener is built on each call. It forwards to onBackPressed, so the bar's back
        // button and the hardware back key behave the same.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    public View.OnClickListener getCloseClickListener() {
        return null;
    }

    public int getBackgroundColor() {
        return 0;
    }

    public int getMtitleTextViewIcon() {
        return 0;
    }
}
