/*
 * Holds process-wide app state in static fields for any screen to read. Region names and
 * coordinates live only in memory, while the device id, token and user info go through the ACache
 * inherited from MyApplication, so they survive restarts. Each cache-backed accessor first creates
 * that cache from mContext when it is still null. These accessors, and the no-argument
 * getVersionName, therefore only work once MyApplication.onCreate has set mContext. The remaining
 * helpers read screen size, status bar height and version name through a passed Context.
 */
package com.dornelia.residence.AppConfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.utils.DeviceUtil;

public class AppContext extends MyApplication {



    public static String DEVICE_ID; //设备id


    /**
     * These three region names are set through the setters below and held only for the process
     * lifetime; each is null until set.
     */
    private static String province;

    private static String city;

    private static String district;

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        AppContext.province = province;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        AppContext.city = city;
    }

    public static String getDistrict() {
        return district;
    }

    public static void setDistrict(String district) {
        AppContext.district = district;
    }

    //获取设备id
    public static String getDeviceId_2() {
        // The cache is created lazily from mContext, so this only works after
        // MyApplication.onCreate has set the context.
        if (mAcache==null){getmAcache(mContext);}
         return  mAcache.getAsString("DEVICE_ID") ;
    }

    public static void setDeviceId(String deviceId) {
        if (mAcache==null){getmAcache(mContext);}
        WLogger.log("设备id"+deviceId);

        mAcache.put("DEVICE_ID",deviceId);
    }


    /**
     * 用户信息
     */
    public static UserInfoBean  userInfoBean;
    /**
     * Decodes the cached "userinfo" string as a BaseDataBean envelope and returns its data, also
     * keeping it in userInfoBean. An empty or missing entry gives null. For example, after a 401
     * response stores "" through setUserInfoBean, this returns null and leaves userInfoBean as it
     * was.
     */
    public static UserInfoBean getUserInfoBean(){
        if (mAcache==null){getmAcache(mContext);}
        UserInfoBean bean;
        if(TextUtils.isEmpty( mAcache.getAsString("userinfo"))){
            bean = null;
        }else {
            BaseDataBean<UserInfoBean>envelope= AppOperator.createGson().fromJson(mAcache.getAsString("userinfo"),
                    new TypeToken<BaseDataBean<UserInfoBean>>(){}.getType());
            userInfoBean=envelope.getData();
            bean=userInfoBean;
        }

        return bean;
    }

    /**
     * Stores the JSON as given; getUserInfoBean expects the whole envelope with the user under its
     * data field, not the bare user object.
     */
    public static void setUserInfoBean(String json) {
        if (mAcache==null){getmAcache(mContext);}
        mAcache.put("userinfo",json);
    }

    public static String userId;
    public static String getUserId_2() {
       return userId;
    }

    public static void setUserId(String userId) {
        AppContext.userId = userId;
    }



    public static String token;
    /**
     * Reads the cache on each call, so a token saved by setToken is seen at once by ApiHttpClient,
     * which checks it before every post.
     */
    public static String getToken() {
        if (mAcache==null){getmAcache(mContext);}
        return  mAcache.getAsString("token");
    }
    public static void setToken(String token) {
        if (mAcache==null){getmAcache(mContext);}
        mAcache.put("token",token);

    }
    /**
     * Kept only in memory; both coordinates are 0.0 until set.
     */
    public static double lng;
    public static double lat;

    public static double getLng() {
        return lng;
    }

    public static void setLng(double lng) {
        AppContext.lng = lng;
    }

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        AppContext.lat = lat;
    }


    /**
     * Returns the height in pixels as reported by the DisplayMetrics, widened to float.
     */
    public static float getScreenHeight(Context context){

        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(context);

        return dm.heightPixels;
    }


    public static float getScreenWidth(Context context){

        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(context);
        return dm.widthPixels;
    }


    public static float getStatusBarH(Context context){
        // -1 marks that the platform "status_bar_height" dimension could not be found.
        float result = -1;
        int resourceId;
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when no such resource exists, so only a positive id is looked
        // up.
        if (resourceId > 0) {//根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 获取当前版本号
     */
    public static String getVersionName( Context context) {
        String versionName = "";
        try {
            // Flag 0 asks for no extra package data; a NameNotFoundException leaves the result as
            // the empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName += packageInfo.versionName; //版本号

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }






    /**
     * 获取当前版本号
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            // Same lookup through the application context; ApiHttpClient sends this value as its
            // "version" header.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName += packageInfo.versionName; //版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
