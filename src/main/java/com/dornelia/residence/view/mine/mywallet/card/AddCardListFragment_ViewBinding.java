package com.dornelia.residence.view.mine.mywallet.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of AddCardListFragment to its fields; every lookup is required, so a layout
 * missing one of these ids fails here rather than leaving a null field.
 */
public class AddCardListFragment_ViewBinding<T extends AddCardListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddCardListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields below are cleared through one reference; a second unbind
    // finds target null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
