package com.dornelia.residence.myUtils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /**
     * The smallest width of the screen in dp (the value the sw-qualified resources go by).
     */
    public static int getSmalllestWidth(Context context) {
        // smallestScreenWidthDp is the same in portrait and landscape, so rotation does not change
        // it.
        int sw = context.getResources().getConfiguration().smallestScreenWidthDp;
        WLogger.log("smallestWidth:" + sw);
        return sw;
    }
}
