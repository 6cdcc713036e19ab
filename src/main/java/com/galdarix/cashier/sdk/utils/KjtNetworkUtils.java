/*
 * Maps the active connection to WIFI, MOBILE or OTHER, and a missing or unconnected one to NONE.
 */
package com.galdarix.cashier.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 工具类：网络类型
 */
public class KjtNetworkUtils {

    public enum NetworkType {
        WIFI, MOBILE, OTHER, NONE
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            // Any connected type other than Wi-Fi or mobile, such as TYPE_ETHERNET, falls here.
            default:
                return NetworkType.OTHER;
        }
    }
}
