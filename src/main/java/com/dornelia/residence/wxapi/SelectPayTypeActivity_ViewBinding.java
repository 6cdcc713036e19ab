/*
 * Connects SelectPayTypeActivity's view fields to views found under a source view by id. Each
 * lookup is required, so a missing view or a view of the wrong type fails at construction. Seven
 * of the views get debounced click listeners that all forward to the target's single onClick.
 * Those seven views are also kept in fields of this class so that unbind can detach their
 * listeners. unbind then nulls every target field and clears the target, so a second call throws.
 */
package com.dornelia.residence.wxapi;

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

public class SelectPayTypeActivity_ViewBinding<T extends SelectPayTypeActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * This field and the six like it exist only so unbind can detach the click listener from the
   * same view later.
   */
  private View llPayKjtView;

  private View llPayWxView;

  private View btPayView;

  private View llSelectCouponView;

  private View ivBackView;

  private View llPayKjtZfbView;

  private View llPayBalanceView;

  @UiThread
  public SelectPayTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup; the value is copied into its own field before the next
    // lookup overwrites it.
    View view;
    // The description string is used in the error message if no view with this id exists under
    // source.
    view = Utils.findRequiredView(source, R.id.ll_pay_kjt, "field 'll_pay_kjt' and method 'onClick'");
    target.ll_pay_kjt = Utils.castView(view, R.id.ll_pay_kjt, "field 'll_pay_kjt'", LinearLayout.class);
    llPayKjtView = view;
    // The debouncing listener drops a click that arrives too soon after an earlier one, so a rapid
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same target.onClick, passing the clicked view as
        // p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_wx, "field 'll_pay_wx' and method 'onClick'");
    target.ll_pay_wx = Utils.castView(view, R.id.ll_pay_wx, "field 'll_pay_wx'", LinearLayout.class);
    llPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and type-checked in a single call, and no reference
    // to them is kept here.
    target.rb_wx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rb_wx'", RadioButton.class);
    target.rb_kjt = Utils.findRequiredViewAsType(source, R.id.rb_kjt, "field 'rb_kjt'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = Utils.castView(view, R.id.bt_pay, "field 'bt_pay'", Button.class);
    btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_payMoney = Utils.findRequiredViewAsType(source, R.id.tv_payMoney, "field 'tv_payMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_selectCoupon, "field 'll_selectCoupon' and method 'onClick'");
    target.ll_selectCoupon = Utils.castView(view, R.id.ll_selectCoupon, "field 'll_selectCoupon'", LinearLayout.class);
    llSelectCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_payTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_payTotalMoney, "field 'tv_payTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_heji = Utils.findRequiredViewAsType(source, R.id.ll_heji, "field 'll_heji'", LinearLayout.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_coupon_hint = Utils.findRequiredViewAsType(source, R.id.tv_coupon_hint, "field 'tv_coupon_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_kjtZfb, "field 'll_pay_kjtZfb' and method 'onClick'");
    target.ll_pay_kjtZfb = Utils.castView(view, R.id.ll_pay_kjtZfb, "field 'll_pay_kjtZfb'", LinearLayout.class);
    llPayKjtZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rb_kjtZfb = Utils.findRequiredViewAsType(source, R.id.rb_kjtZfb, "field 'rb_kjtZfb'", RadioButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Field and id names differ here: tv_title_right is bound to tvTitleRight.
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.rb_balance = Utils.findRequiredViewAsType(source, R.id.rb_balance, "field 'rb_balance'", RadioButton.class);
    // Another case of differing names: ll_pay_balance goes to llPayBalance, and its description
    // string names the field.
    view = Utils.findRequiredView(source, R.id.ll_pay_balance, "field 'llPayBalance' and method 'onClick'");
    target.llPayBalance = Utils.castView(view, R.id.ll_pay_balance, "field 'llPayBalance'", LinearLayout.class);
    llPayBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the target's references to the bound views.
    target.ll_pay_kjt = null;
    target.ll_pay_wx = null;
    target.rb_wx = null;
    target.rb_kjt = null;
    target.bt_pay = null;
    target.tv_payMoney = null;
    target.ll_selectCoupon = null;
    target.tv_payTotalMoney = null;
    target.iv_back = null;
    target.ll_heji = null;
    target.tv_coupon = null;
    target.tv_coupon_hint = null;
    target.ll_pay_kjtZfb = null;
    target.rb_kjtZfb = null;
    target.tv_title = null;
    target.tvTitleRight = null;
    target.rb_balance = null;
    target.llPayBalance = null;
    target.llCoupon = null;

    // Detaching each listener removes the view's reference to a listener that holds the target;
    // the view field is then nulled.
    llPayKjtView.setOnClickListener(null);
    llPayKjtView = null;
    llPayWxView.setOnClickListener(null);
    llPayWxView = null;
    btPayView.setOnClickListener(null);
    btPayView = null;
    llSelectCouponView.setOnClickListener(null);
    llSelectCouponView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llPayKjtZfbView.setOnClickListener(null);
    llPayKjtZfbView = null;
    llPayBalanceView.setOnClickListener(null);
    llPayBalanceView = null;

    // Setting target to null is what makes a later unbind call throw.
    this.target = null;
  }
}
