/*
 * Looks up four required views in the fragment's root view at construction and nulls the same four
 * fields in unbind. Every field is therefore valid only between construction and unbind.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the title bar and scan row of WashingFragment; the fragment sets their listeners.
 */
public class WashingFragment_ViewBinding<T extends WashingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WashingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // ll_one is fetched as a LinearLayout; a different view type under that id throws here.
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.tv_serch_hint = Utils.findRequiredViewAsType(source, R.id.tv_serch_hint, "field 'tv_serch_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.ll_one = null;
    target.tv_serch_hint = null;

    this.target = null;
  }
}
