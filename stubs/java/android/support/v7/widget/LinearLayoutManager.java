// Stand-in for the Android support library's LinearLayoutManager, which no registry here serves.
// Every caller asks for a vertical list that is not reversed, which is how the stand-in
// RecyclerView always lays its items out, so it keeps nothing.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
