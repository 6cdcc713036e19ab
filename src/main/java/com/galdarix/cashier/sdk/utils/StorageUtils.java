/*
 * Finds and caches the .kjt directory that holds the device ID file, and computes MD5 digests as
 * lowercase hex strings.
 */
package com.galdarix.cashier.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类：存储相关
 */
public class StorageUtils {
    /**
     * 存放目录：.kjt
     */
    private static String storageDir = null;
    private static String cachePath = null;

    /**
     * Chosen once per process: the external storage root when it is mounted, otherwise the app's
     * files directory, with /.kjt/ appended. The trailing separator lets callers add a file name
     * directly, as in .kjt/did.
     */
    public synchronized static String getKjtDir(Context context) {
        if (storageDir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageDir = Environment.getExternalStorageDirectory().getPath();
            } else {
                storageDir = context.getFilesDir().getAbsolutePath();
            }

            if (!TextUtils.isEmpty(storageDir)) {
                storageDir += File.separator + ".kjt" + File.separator;
                // 目录不存在时 did 文件无法写入
                new File(storageDir).mkdirs();
            }
        }
        return storageDir;
    }

    /**
     * md5加密相关方法
     */
    public static String md5(String string) {
        // Null or empty input returns "" without hashing.
        String md5 = "";
        if (TextUtils.isEmpty(string)) {
            return md5;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(string.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // 获取低八位有效值
                String hexString = Integer.toHexString(b & 0xFF);
                if (hexString.length() == 1) {
                    // 一个字节由8个二进制位表示
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
