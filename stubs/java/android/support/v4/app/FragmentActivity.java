// Stand-in for the Android support library's FragmentActivity, which no registry here serves:
// a framework Activity whose support fragment manager hands on to getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            // Support and framework fragments share one manager here, unlike the support library,
            // which keeps its own.
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}
