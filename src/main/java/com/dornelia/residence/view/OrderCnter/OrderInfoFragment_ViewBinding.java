/*
 * Looks up each view the order detail layout needs inside a source view and stores it in a field
 * of the given fragment, then wires two buttons to the fragment's onClick. The constructor does
 * all binding at once on the UI thread, and unbind reverses it and may be called only once, after
 * which this object holds no references. Both listeners pass the clicked view through, so the
 * fragment's single onClick tells the buttons apart by that view.
 */
package com.dornelia.residence.view.OrderCnter;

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

public class OrderInfoFragment_ViewBinding<T extends OrderInfoFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the bt_call view.
   */
  private View btCallView;

  /**
   * The bt_continue counterpart of btCallView; unbind clears target.bt_continue before it detaches
   * listeners, so this reference is the only way left to remove that listener.
   */
  private View btContinueView;

  @UiThread
  public OrderInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when the id is missing from source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.tv_orderContent = Utils.findRequiredViewAsType(source, R.id.tv_orderContent, "field 'tv_orderContent'", TextView.class);
    target.tv_orderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'tv_orderNum'", TextView.class);
    target.tv_orderAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderAddress, "field 'tv_orderAddress'", TextView.class);
    target.tv_orderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus, "field 'tv_orderStatus'", TextView.class);
    target.payOrderNum = Utils.findRequiredViewAsType(source, R.id.payOrderNum, "field 'payOrderNum'", TextView.class);
    target.tv_payDate = Utils.findRequiredViewAsType(source, R.id.tv_payDate, "field 'tv_payDate'", TextView.class);
    target.tv_payTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_payTotalMoney, "field 'tv_payTotalMoney'", TextView.class);
    target.tv_couponMoney = Utils.findRequiredViewAsType(source, R.id.tv_couponMoney, "field 'tv_couponMoney'", TextView.class);
    target.tv_payMoney = Utils.findRequiredViewAsType(source, R.id.tv_payMoney, "field 'tv_payMoney'", TextView.class);
    // Looked up as a plain View first so the same object can be cast into the field, stored for
    // unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.bt_call, "field 'bt_call' and method 'onClick'");
    target.bt_call = Utils.castView(view, R.id.bt_call, "field 'bt_call'", Button.class);
    btCallView = view;
    // The debouncing listener filters rapid repeat clicks and forwards the clicked view, so
    // target.onClick receives bt_call itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_hint_content = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tv_hint_content'", TextView.class);
    target.ll_deviceid = Utils.findRequiredViewAsType(source, R.id.ll_deviceid, "field 'll_deviceid'", LinearLayout.class);
    target.tv_deviceId = Utils.findRequiredViewAsType(source, R.id.tv_deviceId, "field 'tv_deviceId'", TextView.class);
    target.tv_hint_time = Utils.findRequiredViewAsType(source, R.id.tv_hint_time, "field 'tv_hint_time'", TextView.class);
    target.ll_wxorder = Utils.findRequiredViewAsType(source, R.id.ll_wxorder, "field 'll_wxorder'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.ll_repay = Utils.findRequiredViewAsType(source, R.id.ll_repay, "field 'll_repay'", LinearLayout.class);
    target.tv_orderMoneyHint = Utils.findRequiredViewAsType(source, R.id.tv_orderMoneyHint, "field 'tv_orderMoneyHint'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ll_yufuMoney = Utils.findRequiredViewAsType(source, R.id.ll_yufuMoney, "field 'll_yufuMoney'", LinearLayout.class);
    target.tv_yufuMoney = Utils.findRequiredViewAsType(source, R.id.tv_yufuMoney, "field 'tv_yufuMoney'", TextView.class);
    target.ll_tuihuanMoney = Utils.findRequiredViewAsType(source, R.id.ll_tuihuanMoney, "field 'll_tuihuanMoney'", LinearLayout.class);
    target.tv_tuihuanMoney = Utils.findRequiredViewAsType(source, R.id.tv_tuihuanMoney, "field 'tv_tuihuanMoney'", TextView.class);
    target.ll_tuihuanOrder = Utils.findRequiredViewAsType(source, R.id.ll_tuihuanOrder, "field 'll_tuihuanOrder'", LinearLayout.class);
    target.tv_tuihuanOrder = Utils.findRequiredViewAsType(source, R.id.tv_tuihuanOrder, "field 'tv_tuihuanOrder'", TextView.class);
    // Bound the same way as bt_call; both buttons end in the one onClick method.
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'bt_continue' and method 'onClick'");
    target.bt_continue = Utils.castView(view, R.id.bt_continue, "field 'bt_continue'", Button.class);
    btContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_orderMoney = Utils.findRequiredViewAsType(source, R.id.ll_orderMoney, "field 'll_orderMoney'", LinearLayout.class);
    target.ll_openTime = Utils.findRequiredViewAsType(source, R.id.ll_openTime, "field 'll_openTime'", LinearLayout.class);
    // tv_opneTime is spelled as the field and the layout id are, so renaming only one side breaks
    // the lookup.
    target.tv_opneTime = Utils.findRequiredViewAsType(source, R.id.tv_opneTime, "field 'tv_opneTime'", TextView.class);
  }

  /**
   * CallSuper requires any override to call this method so that the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every view field lets the fragment outlive its view hierarchy without holding those
    // views.
    target.tv_orderContent = null;
    target.tv_orderNum = null;
    target.tv_orderAddress = null;
    target.tv_orderStatus = null;
    target.payOrderNum = null;
    target.tv_payDate = null;
    target.tv_payTotalMoney = null;
    target.tv_couponMoney = null;
    target.tv_payMoney = null;
    target.bt_call = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_hint_content = null;
    target.ll_deviceid = null;
    target.tv_deviceId = null;
    target.tv_hint_time = null;
    target.ll_wxorder = null;
    target.ll_coupon = null;
    target.ll_repay = null;
    target.tv_orderMoneyHint = null;
    target.tv_hint = null;
    target.ll_yufuMoney = null;
    target.tv_yufuMoney = null;
    target.ll_tuihuanMoney = null;
    target.tv_tuihuanMoney = null;
    target.ll_tuihuanOrder = null;
    target.tv_tuihuanOrder = null;
    target.bt_continue = null;
    target.ll_orderMoney = null;
    target.ll_openTime = null;
    target.tv_opneTime = null;

    // Listeners are removed through the held views because the matching target fields were nulled
    // just above.
    btCallView.setOnClickListener(null);
    btCallView = null;
    btContinueView.setOnClickListener(null);
    btContinueView = null;

    // Cleared last so that the null check at the top catches any later call.
    this.target = null;
  }
}
