/*
 * Looks up the scan button and the list in the given root view and sends scan-button clicks to the
 * fragment's onClick. unbind clears both fields and the listener again.
 */
package com.dornelia.residence.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds the two views of HomeFragment's own layout; the header views are looked up by hand.
 * Only iv_scanning gets a click listener.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View ivScanningView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One lookup serves both the field and the listener; castView then checks the type and throws
    // if the view is not an ImageView.
    View view = Utils.findRequiredView(source, R.id.iv_scanning, "field 'iv_scanning' and method 'onClick'");
    target.iv_scanning = Utils.castView(view, R.id.iv_scanning, "field 'iv_scanning'", ImageView.class);
    ivScanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.my_recycleView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'my_recycleView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_scanning = null;
    target.my_recycleView = null;

    // Detaching the listener lets the view stop referring to the fragment once unbound.
    ivScanningView.setOnClickListener(null);
    ivScanningView = null;

    this.target = null;
  }
}
