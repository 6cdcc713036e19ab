// Stand-in for the Android support library's SwipeRefreshLayout, which no registry here serves:
// a FrameLayout that keeps the refreshing state and the listener. There is no pull gesture and no
// spinner (so the scheme colours are not kept); a refresh is started by calling the listener's
// onRefresh().
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private boolean mRefreshing;
    private OnRefreshListener mListener;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return mListener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
    }
}
