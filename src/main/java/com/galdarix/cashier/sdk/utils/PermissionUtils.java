/*
 * Asks for runtime permissions only when they are not yet granted. Below API 23 every permission
 * counts as granted, so nothing is ever requested there.
 */
package com.galdarix.cashier.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * <pre>
     * 申请权限
     * @param requestCode 正整数
     * @param permissions 多个权限
     * @return true：已申请，进行回调; false：无合适SDK版本或已授权
     * </pre>
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Granted permissions are filtered out so the system dialog asks only for the rest.
        // Passing no permissions returns false. A true result means the answer will arrive through
        // the activity's onRequestPermissionsResult with the same requestCode.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                permissionList.add(permission);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
            return true;
        } else {
            return false;
        }
    }

    // region 私有方法

    private static boolean hasPermission(Context context, String permission) {
        // Runtime checks exist only from API 23; earlier versions grant permissions at install
        // time, hence true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    // endregion
}
