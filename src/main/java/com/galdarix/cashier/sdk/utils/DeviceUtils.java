/*
 * Provides a stable device key and a device-info string. getDeviceKey looks at its static copy
 * first, then SharedPreferences, then a did file in the .kjt directory, and generates a new key
 * only when all of these are empty. A key read from the file is copied into preferences, and a
 * generated key is written to both. A new key is the MD5 hex of the telephony device ID or of a
 * random UUID.
 */
package com.galdarix.cashier.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdarix.cashier.sdk.application.CashierConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * 工具类：设备凭证 & 型号
 */
public class DeviceUtils {
    private static String deviceKey = null;

    /**
     * Synchronized so that concurrent first calls cannot each produce a different key; later calls
     * return the static copy.
     */
    public static synchronized String getDeviceKey(Context context) {
        if (TextUtils.isEmpty(deviceKey)) {
            // 优先读缓存（数据库）
            SharedPreferences pref = context.getSharedPreferences("database_file_name", Context.MODE_PRIVATE);
            deviceKey = pref.getString("device_key", "");

            if (TextUtils.isEmpty(deviceKey)) {
                // 文件：.kjt/did（SD卡或者data/data/package_name/files）
                deviceKey = readDeviceIdFromFile(context);
                if (TextUtils.isEmpty(deviceKey)) {
                    // 生成新的did
                    deviceKey = generateDeviceId(context);
                } else {
                    pref.edit().putString("device_key", deviceKey).apply();
                }
            }
        }

        return deviceKey;
    }

    /**
     * 生成新的did，并保存
     */
    private static String generateDeviceId(Context context) {
        // Without READ_PHONE_STATE on API 23 and above, on API 29 and above (where the device ID
        // is kept from ordinary apps), or with no telephony service, did stays null or empty. It
        // then falls back to a random UUID.
        String did = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                did = tm == null ? "" : tm.getDeviceId();
            }
        } else {
            did = tm == null ? "" : tm.getDeviceId();
        }
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
        }

        // Hashing gives a 32-character lowercase hex key whichever source was used.
        did = StorageUtils.md5(did);

        // 保存：缓存（数据库）、文件
        saveDeviceId(context, did);

        return did;
    }

    /**
     * 从文件中读取
     */
    private static String readDeviceIdFromFile(Context context) {
        // Reads only the first line. Any failure, including a missing file, is printed and returns
        // null, which getDeviceKey treats as no key.
        InputStreamReader isr;
        String didFileStr = null;
        try {
            isr = new InputStreamReader(new FileInputStream(new File(StorageUtils.getKjtDir(context) + "did")));
            BufferedReader br = new BufferedReader(isr);
            didFileStr = br.readLine();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return didFileStr;
    }

    /**
     * 存储deviceId至缓存和本地文件
     */
    private static void saveDeviceId(Context context, String deviceId) {
        try {
            // An empty ID is not stored, so a later call generates a new key instead of caching an
            // empty one.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            SharedPreferences pref = context.getSharedPreferences("database_file_name", Context.MODE_PRIVATE);
            pref.edit().putString("device_key", deviceId).apply();

            String path = StorageUtils.getKjtDir(context) + "did";
            // Passing false overwrites any earlier did file instead of appending to it.
            FileWriter fw = new FileWriter(path, false);
            fw.write(deviceId);
            fw.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取device_info
     * <p>String.format("%s;%s;%s;%s;%s;%s;%s", "android",device_id, software_version,device_brand,device_type, os_version,net_work_type))</p>
     */
    public static String getDeviceInfo(Context context) {
        // Produces android;key;sdkVersion;brand;model;osRelease;networkType in that order. Any
        // exception gives "" rather than a partial string, because deviceInfo is only assigned
        // after the whole string is built.
        String deviceInfo = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("android");
            builder.append(";").append(getDeviceKey(context));
            builder.append(";").append(CashierConfig.getSdkVersion());
            builder.append(";").append(Build.BRAND);
            builder.append(";").append(Build.MODEL);
            builder.append(";").append(Build.VERSION.RELEASE);
            builder.append(";").append(KjtNetworkUtils.getNetworkType(context).name());

            deviceInfo = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }
}
