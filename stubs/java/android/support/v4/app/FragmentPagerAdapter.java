// Stand-in for the Android support library's FragmentPagerAdapter, which no registry here serves.
// Each page is the fragment getItem(position) gives, added into the pager (its container) through
// the framework FragmentManager under a tag unique to the pager and position; a page that leaves
// the screen is detached and re-attached when it comes back.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager mManager;
    private android.app.FragmentTransaction mCurTransaction;

    /** The framework manager, as Fragment.getChildFragmentManager() gives it. */
    public FragmentPagerAdapter(android.app.FragmentManager fm) {
        mManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mManager.beginTransaction();
        }
        // The tag uses the position itself; the support class uses getItemId(position), which
        // subclasses may override.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = mManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mManager.beginTransaction();
        }
        mCurTransaction.detach((android.app.Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
