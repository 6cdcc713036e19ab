package com.dornelia.residence.AppConfig;

import android.content.Context;
import android.text.TextUtils;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.galdarix.cashier.sdk.KjtCashierManagerHelp;
import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.dornelia.residence.http.ApiHttpClient;
import com.garrolor.AppConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Application entry point; statics set here are read app-wide through AppContext and
 * ApiHttpClient.
 */
public class MyApplication extends MultiDexApplication {

    public static Context mContext;
    public static ACache mAcache;


    public static UMShareAPI mShareAPI;




    public static ACache getmAcache(Context context) {
        if (mAcache==null){
            // Always uses mContext and ignores the argument, so a call before onCreate passes a
            // null context.
            mAcache=ACache.get(mContext);
        }
        return mAcache;
    }

    public static ACache getmAcache() {
        if (mAcache==null){
            mAcache=ACache.get(mContext);
        }
        return mAcache;
    }







    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the cache and the version header in ApiHttpClient both depend on
        // mContext.
        mContext = this;
        // 设置里选的连接地址（SettingFragment 存入 "apphttpurl"），重启后生效
        if (!TextUtils.isEmpty(getmAcache().getAsString("apphttpurl"))) {
            AppConfig.HOST = getmAcache().getAsString("apphttpurl");
        }


        // The HTTP client must exist before any Api call, since ApiHttpClient uses CLIENT without
        // a null check.
        ApiHttpClient.init(this);

       //极光
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        //智能设备连接
        BluetoothSDK.getInstance().init(this);

        // 打开Log
        BluetoothSDK.getInstance().openLog(true);
        //海尔支付
        KjtCashierManagerHelp.init(this, true);

        //正式环境适配
        BluetoothSDK.getInstance().setRelease(true);

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installs the secondary dex files so classes outside the main dex can load on older
        // platform versions.
        MultiDex.install(this);
    }



}
