package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android support library's SwipeRefreshLayout, which no registry here serves:
 * a FrameLayout that keeps the refreshing state, the listener and the scheme colours. There is
 * no pull gesture; a refresh is started by calling the listener's onRefresh().
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private boolean mRefreshing;
    private OnRefreshListener mListener;
    private int[] mColors = new int[0];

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
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        mColors = colors;
    }

    public int[] getColorScheme() {
        return mColors;
    }
}
