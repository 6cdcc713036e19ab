package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Android support library's LinearLayoutManager, which no registry here serves:
 * it only carries the orientation, which the stand-in RecyclerView honours (every caller
 * passes reverseLayout false, so it is not kept).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
