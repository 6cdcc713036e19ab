/*
 * Looks up the bind button, back arrow and title in the given view tree, stores the back arrow and
 * title on the target, and sends clicks on the button and on the arrow to the target's onClick.
 * The constructor does the binding; unbind reverses it once, and a second call throws.
 */
package com.dornelia.residence.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of BindWaterCardFragment and routes btn_bind and iv_back to onClick.
 */
public class BindWaterCardFragment_ViewBinding<T extends BindWaterCardFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this button's listener, because the target has no field for the
   * button.
   */
  private View btnBindView;

  private View ivBackView;

  @UiThread
  public BindWaterCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the constructor's captured target, not this.target, so clicks would
        // still reach the fragment after unbind if the listener were left on.
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
