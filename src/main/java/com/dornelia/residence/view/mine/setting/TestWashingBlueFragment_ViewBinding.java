/*
 * Forwards clicks on the bt_link view to the target's onClick without storing any view on the
 * target. unbind detaches the listener and may be called only once.
 */
package com.dornelia.residence.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Routes bt_link of TestWashingBlueFragment to onClick.
 */
public class TestWashingBlueFragment_ViewBinding<T extends TestWashingBlueFragment> implements Unbinder {
  protected T target;

  /**
   * The only reference to bt_link, needed so unbind can remove the listener.
   */
  private View btLinkView;

  @UiThread
  public TestWashingBlueFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no bt_link view, before any listener is set.
    view = Utils.findRequiredView(source, R.id.bt_link, "method 'onClick'");
    btLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    btLinkView.setOnClickListener(null);
    btLinkView = null;

    this.target = null;
  }
}
