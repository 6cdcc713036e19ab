package com.dornelia.residence.view.mine.mywallet.transde;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of TransWidthdrawFragment to its fields; every lookup is required, so a layout
 * missing one of these ids fails here rather than leaving a null field.
 */
public class TransWidthdrawFragment_ViewBinding<T extends TransWidthdrawFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TransWidthdrawFragment_ViewBinding(T target, View source) {
    // Unbind needs this reference; it is nulled at the end of unbind, so unbinding twice throws.
    this.target = target;

    // Only source is searched, so other fragments may use the id tv_screen too.
    target.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_screen = null;

    this.target = null;
  }
}
