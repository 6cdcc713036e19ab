/*
 * Connects WaterPayFragment to its layout by looking up each required view by id, casting it and
 * storing it in the fragment's matching field. Clicks on the coupon row, pay button and back icon
 * are all routed to the fragment's single onClick, which tells them apart by view id. unbind
 * undoes all of this: it clears the fields, removes the listeners and marks the binding as used
 * up.
 */
package com.dornelia.residence.view.home.hotwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

public class WaterPayFragment_ViewBinding<T extends WaterPayFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, and null afterwards means the bindings are
   * cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners.
   */
  private View llSelectCouponView;

  private View btCallView;

  private View ivBackView;

  @UiThread
  public WaterPayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout makes the lookup throw, with the quoted field name
    // in the message.
    target.tv_orderContent = Utils.findRequiredViewAsType(source, R.id.tv_orderContent, "field 'tv_orderContent'", TextView.class);
    target.tv_orderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'tv_orderNum'", TextView.class);
    target.tv_deviceId = Utils.findRequiredViewAsType(source, R.id.tv_deviceId, "field 'tv_deviceId'", TextView.class);
    target.tv_orderAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderAddress, "field 'tv_orderAddress'", TextView.class);
    target.tv_payTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_payTotalMoney, "field 'tv_payTotalMoney'", TextView.class);
    // Found first as a plain View so that the same reference can be both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_selectCoupon, "field 'll_selectCoupon' and method 'onClick'");
    target.ll_selectCoupon = Utils.castView(view, R.id.ll_selectCoupon, "field 'll_selectCoupon'", LinearLayout.class);
    llSelectCouponView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_payMoney = Utils.findRequiredViewAsType(source, R.id.tv_payMoney, "field 'tv_payMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_call, "field 'bt_call' and method 'onClick'");
    target.bt_call = Utils.castView(view, R.id.bt_call, "field 'bt_call'", Button.class);
    btCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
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
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_orderContent = null;
    target.tv_orderNum = null;
    target.tv_deviceId = null;
    target.tv_orderAddress = null;
    target.tv_payTotalMoney = null;
    target.ll_selectCoupon = null;
    target.tv_payMoney = null;
    target.bt_call = null;
    target.tv_coupon = null;
    target.iv_back = null;
    target.tv_title = null;

    // Removing each listener stops these views from keeping a reference to the fragment after
    // unbinding.
    llSelectCouponView.setOnClickListener(null);
    llSelectCouponView = null;
    btCallView.setOnClickListener(null);
    btCallView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
