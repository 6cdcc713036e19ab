/*
 * Launch helpers that start SimpleBackActivity with a page's value and an optional argument
 * bundle. page must not be null, because getValue is read on it.
 */
package com.dornelia.residence.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornelia.residence.myUtils.WLogger;

public class UiHelper {

    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        WLogger.log("page="+page.getValue());
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        context.startActivity(intent);
    }

    public static void showSimpleBackNew(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        WLogger.log("page="+page.getValue());
        // NEW_TASK lets a non-activity Context start this screen. CLEAR_TOP clears the activities
        // above an existing SimpleBackActivity in that task before this intent is handled.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        context.startActivity(intent);

    }

    public static void showSetting(Context context) {
        Bundle args = new Bundle();
    }


}
