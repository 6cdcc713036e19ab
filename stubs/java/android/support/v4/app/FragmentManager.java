// Stand-in for the Android support library's FragmentManager, which no registry here serves:
// a wrapper that hands on to a framework android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) mManager.findFragmentByTag(tag);
    }
}
