/*
 * Connects the deposit fragment to its layout. The constructor stores the back and submit views,
 * the money and time labels, and the two containers on the target. Only back and submit are given
 * a listener, which calls target.onClick. unbind then nulls those fields and detaches both
 * listeners.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of DepositFragment to its fields and wires its clickable views to onClick;
 * every lookup is required, so a layout missing one of these ids fails here rather than leaving a
 * null field.
 */
public class DepositFragment_ViewBinding<T extends DepositFragment> implements Unbinder {
  protected T target;

  /**
   * view_iv_back and view_bt_submit let unbind remove listeners after target.iv_back and
   * target.bt_submit are nulled.
   */
  private View view_iv_back;

  private View view_bt_submit;

  /**
   * Must be called on the UI thread. target is final because both listeners capture it.
   */
  @UiThread
  public DepositFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    // The submit view is cast to TextView, which any Button at this id also satisfies because
    // Button extends TextView.
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", TextView.class);
    view_bt_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_nodata and ll_data are both required, so the layout must contain the empty-state
    // container and the data container at the same time.
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeated unbind throws here once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.tv_money = null;
    target.tv_time = null;
    target.bt_submit = null;
    target.ll_nodata = null;
    target.ll_data = null;

    // Detaching these two listeners removes the only references from the views back to the
    // fragment that this binding created.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;

    this.target = null;
  }
}
