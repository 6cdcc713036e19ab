/*
 * Checks each requested permission. If none are missing, the listener gets onGranted at once.
 * Otherwise the missing ones are requested through a fragment with no view when the context is an
 * Activity.
 */
package com.garrolor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予直接回调 onGranted；否则向系统申请（经 AcpFragment 拿回结果），
 * 再回调 onGranted 或 onDenied(仍未授予的权限)。
 */
public class Acp {
    private Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getmInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = getDenied(mContext, options.getPermissions());
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (mContext instanceof Activity) {
            AcpFragment.request((Activity) mContext, denied.toArray(new String[denied.size()]), listener);
        } else {
            listener.onDenied(denied);
        }
    }

    /**
     * 还没授予的权限
     */
    static List<String> getDenied(Context context, String[] permissions) {
        // The result keeps the input order, and a permission listed twice appears twice.
        // Context.checkSelfPermission needs API 23.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
