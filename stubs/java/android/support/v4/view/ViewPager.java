// Stand-in for the Android support library's ViewPager, which no registry here serves.
// A FrameLayout showing only the current page: on a change it destroys the old page's item and
// instantiates the current one into itself, then reports onPageSelected. No swipe gesture.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private OnPageChangeListener mOnPageChangeListener;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            destroyCurrent();
            mAdapter.finishUpdate(this);
            mAdapter.mViewPager = null;
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            // A pager without an id gets one here; with the support classes, FragmentPagerAdapter
            // throws instead.
            if (getId() == View.NO_ID) {
                setId(View.generateViewId());
            }
            adapter.mViewPager = this;
            showCurrent();
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem && mCurObject != null) {
            return;
        }
        boolean changed = item != mCurItem;
        destroyCurrent();
        mCurItem = item;
        showCurrent();
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Called by PagerAdapter.notifyDataSetChanged: shows a page again when the current one is gone. */
    void dataSetChanged() {
        int count = mAdapter.getCount();
        if (mCurObject != null && mCurItem < count) {
            return;
        }
        destroyCurrent();
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        showCurrent();
    }

    private void destroyCurrent() {
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
    }

    /** Instantiates the current page, if the adapter has any, and lets the adapter finish the update. */
    private void showCurrent() {
        if (mAdapter.getCount() > 0) {
            mCurObject = mAdapter.instantiateItem(this, mCurItem);
        }
        mAdapter.finishUpdate(this);
    }
}
