package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentManager, which no registry here serves:
 * a wrapper that hands on to a framework android.app.FragmentManager.
 */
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

    public boolean executePendingTransactions() {
        return mManager.executePendingTransactions();
    }

    /** The framework manager this one hands on to. */
    public android.app.FragmentManager getFrameworkManager() {
        return mManager;
    }
}
