/*
 * Base activity that registers each instance in ActivityStack when it is created and removes it
 * when it is destroyed, so that the stack holds only live pages.
 */
package com.galdarix.cashier.sdk.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.cashier.sdk.application.ActivityStack;

/**
 * 收银台页面基类：登记到 ActivityStack，支付结束时由 finishAll 统一关闭
 */
public class KjtBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate has run.
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy.
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
