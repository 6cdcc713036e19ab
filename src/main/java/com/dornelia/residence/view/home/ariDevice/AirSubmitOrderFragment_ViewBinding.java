/*
 * Connects AirSubmitOrderFragment's annotated fields to views in an inflated layout. The
 * constructor looks up each required id in the source view, casts it into the matching field, and
 * sends clicks on iv_back and bt_call through debouncing listeners to the fragment's onClick.
 * unbind undoes this by nulling every field, detaching the two listeners and clearing the target,
 * so it can run only once.
 */
package com.dornelia.residence.view.home.ariDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

public class AirSubmitOrderFragment_ViewBinding<T extends AirSubmitOrderFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it attached to this view.
   */
  private View ivBackView;

  private View btCallView;

  @UiThread
  public AirSubmitOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the text names the field and method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a repeat click arriving before the first is handled, so a
    // double tap cannot run onClick, and thus createOrder, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_call, "field 'bt_call' and method 'onClick'");
    target.bt_call = Utils.castView(view, R.id.bt_call, "field 'bt_call'", Button.class);
    btCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers need only the combined lookup-and-cast call.
    target.tv_havesAir = Utils.findRequiredViewAsType(source, R.id.tv_havesAir, "field 'tv_havesAir'", TextView.class);
    target.tv_moudle = Utils.findRequiredViewAsType(source, R.id.tv_moudle, "field 'tv_moudle'", TextView.class);
    target.tv_payTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_payTotalMoney, "field 'tv_payTotalMoney'", TextView.class);
    target.tv_yajin = Utils.findRequiredViewAsType(source, R.id.tv_yajin, "field 'tv_yajin'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_orderAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderAddress, "field 'tv_orderAddress'", TextView.class);
    target.tv_phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tv_phoneNum'", TextView.class);
    target.tv_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tv_hint1'", TextView.class);
    target.tv_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tv_hint2'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_hint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tv_hint3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after clearing, fails here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.bt_call = null;
    target.tv_havesAir = null;
    target.tv_moudle = null;
    target.tv_payTotalMoney = null;
    target.tv_yajin = null;
    target.tv_userName = null;
    target.tv_orderAddress = null;
    target.tv_phoneNum = null;
    target.tv_hint1 = null;
    target.tv_hint2 = null;
    target.tv_title = null;
    target.tv_hint3 = null;

    // Detaching the listeners drops the views' references back to the fragment through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btCallView.setOnClickListener(null);
    btCallView = null;

    this.target = null;
  }
}
