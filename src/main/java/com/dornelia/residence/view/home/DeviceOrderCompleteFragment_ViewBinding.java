/*
 * Built with the fragment and its root view, it wires three required buttons to the same
 * onViewClicked handler, so that handler must tell them apart by the clicked view's id. unbind
 * must be called once, when the views go away.
 */
package com.dornelia.residence.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the title of DeviceOrderCompleteFragment and routes its three buttons to onViewClicked.
 */
public class DeviceOrderCompleteFragment_ViewBinding<T extends DeviceOrderCompleteFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View btCheckOrderView;

  private View ivBackView;

  private View btBackView;

  @UiThread
  public DeviceOrderCompleteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_check_order, "method 'onViewClicked'");
    btCheckOrderView = view;
    // The debouncing listener ignores clicks that follow too closely on the last one, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the fragment must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;

    // Clearing each listener drops the anonymous class's reference to the fragment, so the views
    // no longer hold the fragment after unbind.
    btCheckOrderView.setOnClickListener(null);
    btCheckOrderView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;

    this.target = null;
  }
}
