package com.dornelia.residence.view.mine.mywallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of MyCouponFragment to its fields; every lookup is required, so a layout
 * missing one of these ids fails here rather than leaving a null field.
 */
public class MyCouponFragment_ViewBinding<T extends MyCouponFragment> implements Unbinder {
  /**
   * Set at construction and cleared only at the end of unbind; unbind treats null here as already
   * unbound.
   */
  protected T target;

  @UiThread
  public MyCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Only bound, not wired: this binding attaches no click listener to iv_back.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;

    this.target = null;
  }
}
