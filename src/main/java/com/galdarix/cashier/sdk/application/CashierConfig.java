/*
 * Process-wide singleton that holds the cashier's settings for the current payment run: UI
 * resource ids with defaults from R, the trade and bind tokens, the result callback, the result
 * object, the show-result flag and the encryption and debug flags. KjtCashierManagerHelp.Builder
 * writes these values, CashierApi reads the tokens when it builds requests, and notifyCallback
 * hands the current result to the callback. init turns encryption on, turns debug logging off in
 * LogUtil and HttpClient, and selects environment 3, which ApiConfig handles in its default
 * branch. Every field lives on one shared instance, so whatever one run sets stays visible to the
 * next until it is overwritten.
 */
package com.galdarix.cashier.sdk.application;

import android.content.Context;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.network.ApiConfig;
import com.galdarix.cashier.sdk.network.HttpClient;
import com.galdarix.cashier.sdk.utils.LogUtil;

public class CashierConfig {

    /**
     * 全局唯一对象
     */
    private static CashierConfig instance;

    /**
     * 返回本身单例实例
     *
     * @return 实例
     */
    public static CashierConfig getInstance() {
        // Same double-checked lazy creation as the Builder, locking on CashierConfig.class.
        if (instance == null) {
            synchronized (CashierConfig.class) {
                if (instance == null) {
                    instance = new CashierConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 在此处配置SDK版本号
     */
    public static String getSdkVersion() {
        return "2.0.0";
    }

    public static void init() {
        getInstance().setEncryptEnabled(null, null, true);
        getInstance().setDebugMode(null, false);
        // Environment 3 is not a named case in ApiConfig, so it takes that switch's default URL.
        getInstance().setEnvironment(null, 3);
    }

    /**
     * 标题栏背景色
     */
    private int titleBackgroundColor = R.color.kjt_design_blue;
    /**
     * 标题左侧按钮背景
     */
    private int titleLeftImageResource = R.drawable.kjt_title_back;
    /**
     * 中间文字色值
     */
    private int titleCenterTextColor = R.color.kjt_grey_ff;
    /**
     * 标题右侧文字色值
     */
    private int titleRightTextColor = R.color.kjt_text_white_71ffffff;

    /**
     * 按钮背景资源
     */
    private int buttonBackgroundResource = R.drawable.kjt_shape_bg_blue_selector;

    /**
     * 按钮字体颜色
     */
    private int buttonTextColor = R.color.kjt_text_grey_color;

    /**
     * 支付结果对象
     */
    private KjtResultData mResultData = new KjtResultData();

    /**
     * 结果回调
     */
    private KjtOnCashierCallback resultCallback;

    /**
     * tradeToken
     */
    private String tradeToken;
    /**
     * bindToken
     */
    private String bindToken;

    /**
     * 是否显示支付结果页，默认显示
     */
    private boolean showResultView = true;

    /**
     * Returns the live object, so setters called on it change the data that notifyCallback will
     * deliver.
     */
    public KjtResultData getResultData() {
        return mResultData;
    }

    public void resetResultData() {
        // References taken before this call keep pointing at the old object and no longer reach
        // the callback.
        mResultData = new KjtResultData();
    }

    public static void notifyCallback() {
        // Reads the field directly from the singleton. With no callback set the call does nothing,
        // and the result is then seen by no one.
        KjtOnCashierCallback resultCallback = getInstance().resultCallback;
        if (resultCallback != null) {
            resultCallback.onCallback(getInstance().getResultData());
        }
    }

    public void setResultCallback(KjtOnCashierCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public int getButtonBackgroundResource() {
        return buttonBackgroundResource;
    }

    public void setButtonBackgroundResource(int buttonBackgroundResource) {
        this.buttonBackgroundResource = buttonBackgroundResource;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public int getTitleRightTextColor() {
        return titleRightTextColor;
    }

    public void setTitleRightTextColor(int titleRightTextColor) {
        this.titleRightTextColor = titleRightTextColor;
    }

    public int getTitleCenterTextColor() {
        return titleCenterTextColor;
    }

    public void setTitleCenterTextColor(int titleCenterTextColor) {
        this.titleCenterTextColor = titleCenterTextColor;
    }

    public int getTitleLeftImageResource() {
        return titleLeftImageResource;
    }

    public void setTitleLeftImageResource(int titleLeftImageResource) {
        this.titleLeftImageResource = titleLeftImageResource;
    }

    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public void setTitleBackgroundColor(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public String getBindToken() {
        return bindToken;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }


    public boolean isShowResultView() {
        return showResultView;
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    /**
     * Set only through setDebugMode. The flag that takes effect is the one forwarded to LogUtil
     * and HttpClient.
     */
    private boolean debugMode = false;
    // 默认使用加密模式
    private boolean encryptEnabled = true;

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(Context context, String requestUrl, boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public void setDebugMode(Context context, boolean enable) {
        // One switch drives three places: this field, LogUtil output and HttpClient's request
        // logging.
        debugMode = enable;
        LogUtil.setEnabled(enable);
        HttpClient.setDebug(enable);
    }

    public void setEnvironment(Context context, int environment) {
        // Only forwards the value to ApiConfig, which changes the base URL used by every later
        // CashierApi request.
        ApiConfig.setEnvironment(environment);
    }
}
