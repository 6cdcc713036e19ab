/*
 * Gives every screen a fixed onCreate order: layout, launch extras, views, then data, with
 * subclasses filling in each step.
 */
package com.garrolor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity 基类：先设置布局，再读参数，然后初始化界面和数据。
 * 子类自己在 initView 里调用 ButterKnife.bind(this)。
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so initView can find or bind views, and initData runs last so it
        // can fill views that already exist.
        setContentView(getLayoutId());
        initBundle(getIntent().getExtras());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 读取启动参数，子类按需重写
     */
    protected void initBundle(Bundle bundle) {
    }
}
