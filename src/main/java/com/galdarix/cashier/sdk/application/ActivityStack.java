/*
 * Keeps a static list of open activities so the SDK can finish all of them together, and holds the
 * context stored by KjtCashierManagerHelp.init. getContext throws until init has stored a context.
 */
package com.galdarix.cashier.sdk.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理
 */
public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    private static Context mContext;

    public static void push(Activity activity) {
        // Activities that are already finishing are never added, so finishAll does not finish them
        // twice.
        if (activity != null && !activity.isFinishing()) {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing after the loop empties the list even when an activity does not call remove on
        // its own.
        activities.clear();
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        if (mContext == null) {
            throw new NullPointerException("KjtCashier application not init!!!");
        }
        return mContext;
    }
}
