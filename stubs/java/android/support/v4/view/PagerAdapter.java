// Stand-in for the Android support library's PagerAdapter, which no registry here serves: the
// adapter contract the stand-in ViewPager drives (one page at a time).
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    ViewPager mViewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Called after the pager has added or removed its pages. */
    public void finishUpdate(ViewGroup container) {
    }

    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mViewPager.dataSetChanged();
        }
    }
}
