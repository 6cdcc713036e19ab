/*
 * Connects the withdrawal fragment to its layout. The constructor binds the back view, the hint,
 * the amount input and a container as plain fields. Only the submit button gets a listener, which
 * forwards to target.onClick. unbind nulls all five fields, detaches that listener, then clears
 * target so that a repeated call throws.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of WidthDrawFragment to its fields and wires its clickable views to onClick;
 * every lookup is required, so a layout missing one of these ids fails here rather than leaving a
 * null field.
 */
public class WidthDrawFragment_ViewBinding<T extends WidthDrawFragment> implements Unbinder {
  protected T target;

  /**
   * This is the only view reference the binding keeps, because submit is the only view with a
   * listener to remove.
   */
  private View view_bt_submit;

  /**
   * Must be called on the UI thread. target is final because the submit listener captures it.
   */
  @UiThread
  public WidthDrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.et_inputMoney = Utils.findRequiredViewAsType(source, R.id.et_inputMoney, "field 'et_inputMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    // The submit id must resolve to a Button or a subclass, or castView throws with this field
    // named in the message.
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
    view_bt_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_widhtNO is required too, so construction fails if the layout lacks it, even though it is
    // bound last.
    target.ll_widhtNO = Utils.findRequiredViewAsType(source, R.id.ll_widhtNO, "field 'll_widhtNO'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can succeed only once; after that target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_hint = null;
    target.et_inputMoney = null;
    target.bt_submit = null;
    target.ll_widhtNO = null;

    // The listener is removed through the holder because target.bt_submit was nulled just above.
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;

    this.target = null;
  }
}
