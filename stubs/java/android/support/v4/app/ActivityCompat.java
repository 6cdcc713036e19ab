// Stand-in for the Android support library's ActivityCompat, which no registry here serves:
// hands on to the framework Activity (checkSelfPermission comes from ContextCompat).
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
