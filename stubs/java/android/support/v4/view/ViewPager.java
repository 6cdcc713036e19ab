package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android support library's ViewPager, which no registry here serves.
 * A FrameLayout showing only the current page: on a change it destroys the old page's item and
 * instantiates the current one into itself, then reports onPageSelected. No swipe gesture.
 */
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
    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            if (mCurObject != null) {
                mAdapter.destroyItem(this, mCurItem, mCurObject);
                mCurObject = null;
            }
            mAdapter.finishUpdate(this);
            mAdapter.mViewPager = null;
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            if (getId() == View.NO_ID) {
                setId(View.generateViewId());
            }
            adapter.mViewPager = this;
            showCurrent();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem && mCurObject != null) {
            return;
        }
        boolean changed = item != mCurItem;
        mAdapter.startUpdate(this);
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
        mCurItem = item;
        mAdapter.finishUpdate(this);
        showCurrent();
        if (changed) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(item);
            }
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageSelected(item);
            }
        }
    }

    /** The deprecated single-listener setter; it sits beside those added by addOnPageChangeListener. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    /** Called by PagerAdapter.notifyDataSetChanged: re-creates the page the adapter no longer knows. */
    void dataSetChanged() {
        int count = mAdapter.getCount();
        if (mCurObject != null && mCurItem < count
                && mAdapter.getItemPosition(mCurObject) != PagerAdapter.POSITION_NONE) {
            return;
        }
        mAdapter.startUpdate(this);
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
        mAdapter.finishUpdate(this);
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        showCurrent();
    }

    private void showCurrent() {
        if (mAdapter.getCount() <= 0) {
            return;
        }
        mAdapter.startUpdate(this);
        mCurObject = mAdapter.instantiateItem(this, mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        mAdapter.finishUpdate(this);
    }
}
