/*
 * Stores eight views of the device registration screen on the target: the back and scan icons,
 * title, hint, swipe-menu list, empty-state layout, search icon and ripple. Clicks on the two
 * icons go to the target's onClick. Lookups run in the order written, so the first missing or
 * wrongly typed id aborts the constructor and leaves the target partly bound. unbind nulls every
 * field, detaches both listeners and clears the binding; calling it again throws.
 */
package com.dornelia.residence.view.mine.setting;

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
 * Binds the views of KailuRegistDevice and routes iv_back and iv_scanning to onClick.
 */
public class KailuRegistDevice_ViewBinding<T extends KailuRegistDevice> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.iv_back so the listener can still be detached after the target's field
   * has been nulled.
   */
  private View ivBackView;

  private View ivScanningView;

  @UiThread
  public KailuRegistDevice_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView checks the found view's type,
    // and the untyped reference is the one that later loses its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_scanning, "field 'iv_scanning' and method 'onClick'");
    target.iv_scanning = Utils.castView(view, R.id.iv_scanning, "field 'iv_scanning'", ImageView.class);
    ivScanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.my_recycleView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'my_recycleView'", SwipeMenuRecyclerView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.iv_search_blue = Utils.findRequiredViewAsType(source, R.id.iv_search_blue, "field 'iv_search_blue'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", DiffuseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.iv_scanning = null;
    target.my_recycleView = null;
    target.rl_nodata = null;
    target.iv_search_blue = null;
    target.tv_hint = null;
    target.diffuseView = null;

    // Detaching the debouncing listeners drops their hold on the target that the constructor
    // captured.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivScanningView.setOnClickListener(null);
    ivScanningView = null;

    this.target = null;
  }
}
