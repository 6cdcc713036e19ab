/*
 * Resolves four required views and routes iv_back clicks to the fragment's onClick. In unbind it
 * nulls the fields and removes that listener.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds the views of WashingModelFragment; only iv_back gets a click listener here, the footer's
 * submit button is wired by the fragment.
 */
public class WashingModelFragment_ViewBinding<T extends WashingModelFragment> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public WashingModelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The lookup message names both the field and the method, so a missing id reports what needed
    // it.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Debounced, so rapid repeated taps on back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The list is bound as a SwipeMenuRecyclerView; a plain RecyclerView under this id would
    // throw.
    target.my_recycleView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'my_recycleView'", SwipeMenuRecyclerView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.my_recycleView = null;
    target.tv_address = null;

    // Removing the listener releases the anonymous class and, through it, the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
