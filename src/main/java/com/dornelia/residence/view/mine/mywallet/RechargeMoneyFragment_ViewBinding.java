/*
 * Connects the recharge-amount fragment to its layout. The constructor binds the title, the amount
 * input, the hint and the back view as plain fields. It gives only the submit button a listener,
 * which calls target.onClick. unbind nulls the five fields and detaches that one listener.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of RechargeMoneyFragment to its fields and wires its clickable views to
 * onClick; every lookup is required, so a layout missing one of these ids fails here rather than
 * leaving a null field.
 */
public class RechargeMoneyFragment_ViewBinding<T extends RechargeMoneyFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the submit view so its listener can be removed after target.bt_submit is nulled.
   */
  private View view_bt_submit;

  /**
   * Must be called on the UI thread. target is final because the submit listener captures it.
   */
  @UiThread
  public RechargeMoneyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_inputMoney = Utils.findRequiredViewAsType(source, R.id.et_inputMoney, "field 'et_inputMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
    view_bt_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back is bound without a listener, so a back tap does not reach onClick through this
    // binding.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_inputMoney = null;
    target.bt_submit = null;
    target.iv_back = null;
    target.tv_hint = null;

    // Removing the listener breaks the link from the button back to the fragment.
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;

    this.target = null;
  }
}
