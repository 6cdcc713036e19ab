/*
 * Binds the payment fragment's views by ID and routes their clicks. The constructor finds each
 * required view in the inflated layout and casts it into the target's field. For the six clickable
 * views it also keeps the view and installs a listener that forwards to target.onClick. unbind
 * nulls the target's view fields, detaches those six listeners and clears the target; a second
 * call throws IllegalStateException.
 */
package com.dornelia.residence.view.mine.mywallet.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

public class ChoosePayWayFragment_ViewBinding<T extends ChoosePayWayFragment> implements Unbinder {
  protected T target;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View llPayKjtView;
  private View llPayBalanceView;
  private View llPayWxView;
  private View btPayView;
  private View ivBackView;
  private View llPayKjtZfbView;

  @UiThread
  public ChoosePayWayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent from the layout, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_pay_kjt, "field 'll_pay_kjt' and method 'onClick'");
    target.ll_pay_kjt = Utils.castView(view, R.id.ll_pay_kjt, "field 'll_pay_kjt'", LinearLayout.class);
    llPayKjtView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_balance, "field 'll_pay_balance' and method 'onClick'");
    target.ll_pay_balance = Utils.castView(view, R.id.ll_pay_balance, "field 'll_pay_balance'", LinearLayout.class);
    llPayBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_wx, "field 'll_pay_wx' and method 'onClick'");
    target.ll_pay_wx = Utils.castView(view, R.id.ll_pay_wx, "field 'll_pay_wx'", LinearLayout.class);
    llPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The radio buttons, amount and title get no listener; only the rows, the pay button and the
    // back icon take clicks.
    target.rb_wx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rb_wx'", RadioButton.class);
    target.rb_kjt = Utils.findRequiredViewAsType(source, R.id.rb_kjt, "field 'rb_kjt'", RadioButton.class);
    target.rb_balance = Utils.findRequiredViewAsType(source, R.id.rb_balance, "field 'rb_balance'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = Utils.castView(view, R.id.bt_pay, "field 'bt_pay'", Button.class);
    btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_payMoney = Utils.findRequiredViewAsType(source, R.id.tv_payMoney, "field 'tv_payMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_kjtZfb, "field 'll_pay_kjtZfb' and method 'onClick'");
    target.ll_pay_kjtZfb = Utils.castView(view, R.id.ll_pay_kjtZfb, "field 'll_pay_kjtZfb'", LinearLayout.class);
    llPayKjtZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rb_kjtZfb = Utils.findRequiredViewAsType(source, R.id.rb_kjtZfb, "field 'rb_kjtZfb'", RadioButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared at the end of this method, fails here before
    // anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_pay_kjt = null;
    target.ll_pay_balance = null;
    target.ll_pay_wx = null;
    target.rb_wx = null;
    target.rb_kjt = null;
    target.rb_balance = null;
    target.bt_pay = null;
    target.tv_payMoney = null;
    target.iv_back = null;
    target.ll_pay_kjtZfb = null;
    target.rb_kjtZfb = null;
    target.tv_title = null;

    // Removing each listener drops the anonymous listener's reference to the fragment held by the
    // view.
    llPayKjtView.setOnClickListener(null);
    llPayKjtView = null;
    llPayBalanceView.setOnClickListener(null);
    llPayBalanceView = null;
    llPayWxView.setOnClickListener(null);
    llPayWxView = null;
    btPayView.setOnClickListener(null);
    btPayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llPayKjtZfbView.setOnClickListener(null);
    llPayKjtZfbView = null;

    this.target = null;
  }
}
