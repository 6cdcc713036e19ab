/*
 * Connects the views in HotWaterFragment1's layout to the fragment's fields and click handler, and
 * later disconnects them. The constructor looks up each required view in source by id and stores
 * it in the target's field. Three of these views (back, search, scan) also get a debouncing
 * listener that forwards to target.onClick. unbind clears the fields, removes those three
 * listeners and drops the target, so it can run only once.
 */
package com.dornelia.residence.view.home.hotwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;
import com.dornelia.residence.weight.DiffuseView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * T may be HotWaterFragment1 or a subclass; only the fields and onClick it inherits are touched.
 */
public class HotWaterFragment1_ViewBinding<T extends HotWaterFragment1> implements Unbinder {
    protected T target;

    /**
     * These three views are kept so that unbind can detach their click listeners.
     */
    private View ivBackView;
    private View ivSearchBlueView;
    private View ivScanningView;

    @UiThread
    public HotWaterFragment1_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookup fails with the quoted description if the id is missing from the
        // layout, so every id here must exist in fragment_hotwater.
        target.my_recycleView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'my_recycleView'", SwipeMenuRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks and passes the accepted one to
        // onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_blue, "field 'iv_search_blue' and method 'onClick'");
        target.iv_search_blue = Utils.castView(view, R.id.iv_search_blue, "field 'iv_search_blue'", ImageView.class);
        ivSearchBlueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
        target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", DiffuseView.class);
        view = Utils.findRequiredView(source, R.id.iv_scanning, "field 'iv_scanning' and method 'onClick'");
        target.iv_scanning = Utils.castView(view, R.id.iv_scanning, "field 'iv_scanning'", ImageView.class);
        ivScanningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind fails here instead of touching
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.my_recycleView = null;
        target.iv_back = null;
        target.iv_search_blue = null;
        target.tv_hint = null;
        target.rl_nodata = null;
        target.diffuseView = null;
        target.iv_scanning = null;
        target.tv_title = null;

        // Removing the listeners ends the views' references to the anonymous listeners, which hold
        // the fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSearchBlueView.setOnClickListener(null);
        ivSearchBlueView = null;
        ivScanningView.setOnClickListener(null);
        ivScanningView = null;

        this.target = null;
    }
}
