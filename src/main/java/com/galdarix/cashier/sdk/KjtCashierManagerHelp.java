/*
 * Public entry point of the cashier SDK. init prepares the FMAgent library, stores the application
 * context in ActivityStack, applies the CashierConfig defaults and returns the shared Builder.
 * Builder setters hold no state of their own: each writes straight into the process-wide
 * CashierConfig singleton, so a setting stays in effect for every later start until it is changed
 * again. start records the tokens and callback for one payment run and then launches
 * KjtCashierActivity. Because ActivityStack.getContext throws until init has stored a context,
 * init must run before any code that asks it for the context.
 */
package com.galdarix.cashier.sdk;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;

import com.galdarix.cashier.sdk.application.KjtOnCashierCallback;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.application.ActivityStack;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;

/**
 * 外部控制器
 */
public final class KjtCashierManagerHelp {

    /**
     * 实例对象
     */
    private static Builder sharedBuilder;

    /**
     * no instance
     */
    private KjtCashierManagerHelp() {
        super();
        // Throwing here also blocks instantiation through reflection, which would otherwise get
        // past the private constructor.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Builder init(@NonNull Context context) {
        // The one-argument form leaves FMAgent logging off.
        return init(context, false);
    }

    public static Builder init(Context context, boolean isDebug) {
        // An FMException is only printed, and setup goes on with ActivityStack and CashierConfig,
        // so a failed FMAgent start does not stop init from returning a Builder.
        try {
            if (isDebug) {
                FMAgent.openLog();
            }
            FMAgent.init(context.getApplicationContext(), FMAgent.ENV_PRODUCTION);
        } catch (FMException e) {
            e.printStackTrace();
        }
        // Only the application context is kept, so the static field does not hold on to an
        // Activity passed in by the caller.
        ActivityStack.init(context.getApplicationContext());
        // CashierConfig.init resets only the encryption, debug and environment settings, so
        // styling set on the Builder earlier in the process survives a second init.
        CashierConfig.init();
        return builder();
    }

    /**
     * 获取对象实例（单例模式）
     *
     * @return 对象实例
     */
    public static Builder builder() {
        // Double-checked creation under a lock on Builder.class, so concurrent first calls share
        // one Builder.
        if (sharedBuilder == null) {
            synchronized (Builder.class) {
                if (sharedBuilder == null) {
                    sharedBuilder = new Builder();
                }
            }
        }
        return sharedBuilder;
    }

    public static class Builder {

        private Builder() {
            super();
        }

        /**
         * 设置
         *
         * @param bgColor 标题栏背景色
         * @return 自身
         */
        public Builder setTitleBackgroundColor(@ColorRes int bgColor) {
            // This writes to the CashierConfig singleton, which is why every Builder call affects
            // global state.
            CashierConfig.getInstance().setTitleBackgroundColor(bgColor);
            return this;
        }

        /**
         * 设置标题左侧按钮背景图片
         *
         * @param btnBack 标题左侧按钮背景图片
         * @return 自身
         */
        public Builder setTitleLeftImageResource(int btnBack) {
            CashierConfig.getInstance().setTitleLeftImageResource(btnBack);
            return this;
        }

        /**
         * 设置
         *
         * @param toolBarTextColor 标题栏文字颜色
         * @return 自身
         */
        public Builder setTitleCenterTextColor(@ColorRes int toolBarTextColor) {
            CashierConfig.getInstance().setTitleCenterTextColor(toolBarTextColor);
            return this;
        }

        /**
         * 设置标题右侧文字颜色
         *
         * @param titleRightTextColor 颜色
         * @return 自身
         */
        public Builder setTitleRightTextColor(@ColorRes int titleRightTextColor) {
            CashierConfig.getInstance().setTitleRightTextColor(titleRightTextColor);
            return this;
        }

        /**
         * 设置 按钮背景资源
         *
         * @param bg 按钮背景资源
         * @return 自身
         */
        public Builder setButtonBackgroundResource(@IntegerRes int bg) {
            CashierConfig.getInstance().setButtonBackgroundResource(bg);
            return this;
        }

        /**
         * 设置 按钮文字颜色
         *
         * @param btnTextColor 按钮文字颜色
         * @return 自身
         */
        public Builder setButtonTextColor(@IntegerRes int btnTextColor) {
            CashierConfig.getInstance().setButtonTextColor(btnTextColor);
            return this;
        }

        /**
         * 设置是否显示支付结果页
         * <p>默认显示</p>
         */
        public Builder setShowResultView(boolean isShowResultView) {
            // Shows the result page when true, which is also the CashierConfig default.
            CashierConfig.getInstance().setShowResultView(isShowResultView);
            return this;
        }

        /**
         * 启动收银台
         *
         * @param context  上下文
         * @param callback 回调监听
         */
        public void start(Context context, @Nullable String tradeToken, @Nullable String bindToken, @Nullable KjtOnCashierCallback callback) {
            // Null tokens are stored as they are and later sent as request parameters by
            // CashierApi.
            CashierConfig.getInstance().setTradeToken(tradeToken);
            CashierConfig.getInstance().setBindToken(bindToken);
            // Replacing the result object before the new callback is set means this run reports
            // into a fresh KjtResultData and not into the previous run's data.
            CashierConfig.getInstance().resetResultData();
            CashierConfig.getInstance().setResultCallback(callback);
            // Launch comes last, so the screen already sees this run's tokens, callback and reset
            // result.
            KjtCashierActivity.start(context);
        }
    }
}
