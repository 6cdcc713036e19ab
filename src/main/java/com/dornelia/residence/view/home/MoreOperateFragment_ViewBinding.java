/*
 * Fills tv_title and iv_back on the fragment from its root view and nulls them in unbind; no
 * listeners are set here.
 */
package com.dornelia.residence.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the title bar views of MoreOperateFragment; the list views are looked up by the fragment.
 */
public class MoreOperateFragment_ViewBinding<T extends MoreOperateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MoreOperateFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException, so it must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;

    // Dropping target last ends the binding's hold on the fragment.
    this.target = null;
  }
}
