// Stand-in for the Android support library's RecyclerView, which no registry here serves.
// A plain vertical LinearLayout that, whenever the adapter is set or notifies, creates and binds a
// ViewHolder for every item of the adapter and lays them out one under another (no recycling, no
// scrolling). Item decorations give each row margins (getItemOffsets) and draw over the list
// (onDraw).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final Map<View, ViewHolder> mRows = new IdentityHashMap<>();
    private final State mState = new State();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    /** Items are always laid out one under another, the only layout the callers ask for. */
    public void setLayoutManager(LayoutManager layout) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** The holder of an item row of this list, or null for any other child (e.g. a header). */
    public ViewHolder getChildViewHolder(View child) {
        return mRows.get(child);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = mRows.get(child);
        return holder == null ? NO_POSITION : holder.mPosition;
    }

    /** Rebuilds every child: headers, one bound row per adapter item, footers. */
    @SuppressWarnings("unchecked")
    protected void populate() {
        removeAllViews();
        mRows.clear();
        addHeaderViews();
        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int viewType = mAdapter.getItemViewType(i);
                ViewHolder holder = mAdapter.onCreateViewHolder(this, viewType);
                holder.mPosition = i;
                holder.mItemViewType = viewType;
                mAdapter.onBindViewHolder(holder, i);
                View row = createRow(holder);
                mRows.put(row, holder);
                ViewGroup.LayoutParams p = row.getLayoutParams();
                LayoutParams lp = p == null ? generateDefaultLayoutParams()
                        : p instanceof LayoutParams ? (LayoutParams) p : generateLayoutParams(p);
                addView(row, lp);
                Rect offsets = new Rect();
                for (ItemDecoration decor : mItemDecorations) {
                    Rect r = new Rect();
                    decor.getItemOffsets(r, row, this, mState);
                    offsets.left += r.left;
                    offsets.top += r.top;
                    offsets.right += r.right;
                    offsets.bottom += r.bottom;
                }
                // RecyclerView applies decoration offsets as insets during layout; here they are
                // added to the row's own margins.
                lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                        lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
                row.setLayoutParams(lp);
            }
        }
        addFooterViews();
    }

    /** Adds the views shown before the items; none here. */
    protected void addHeaderViews() {
    }

    /** Adds the views shown after the items; none here. */
    protected void addFooterViews() {
    }

    /** The child shown for one bound item; the item view itself here. */
    protected View createRow(ViewHolder holder) {
        return holder.itemView;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    public static abstract class LayoutManager {
    }

    public static class State {
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Rows are rebuilt and rebound at once on the calling thread; RecyclerView rebinds at its
         * next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.populate();
            }
        }
    }
}
