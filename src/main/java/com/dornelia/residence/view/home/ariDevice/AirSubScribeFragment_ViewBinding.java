/*
 * Connects AirSubScribeFragment's annotated fields to views under a root view and wires seven of
 * them to the fragment's onClick. The constructor looks up each id in source and stores the view
 * on target. For every clickable view it also keeps its own reference, so that unbind can later
 * detach the listener. unbind clears all eighteen fields and seven listeners, then clears target,
 * so a second call throws.
 */
package com.dornelia.residence.view.home.ariDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Generic in T, so the same binding also serves subclasses of the fragment.
 */
public class AirSubScribeFragment_ViewBinding<T extends AirSubScribeFragment> implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a repeated call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener; the six fields below serve the
   * same purpose.
   */
  private View llSelectYesOrNoView;

  private View llSelectTaocanView;

  private View llSelectCouponView;

  private View tvAirProView;

  private View btCallView;

  private View ivBackView;

  private View llSelectSchoolView;

  @UiThread
  public AirSubScribeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_orderAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderAddress, "field 'tv_orderAddress'", TextView.class);
    target.tv_phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tv_phoneNum'", TextView.class);
    // A clickable view is found first and then cast, so the same reference is both assigned to the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_selectYesOrNo, "field 'll_selectYesOrNo' and method 'onClick'");
    target.ll_selectYesOrNo = Utils.castView(view, R.id.ll_selectYesOrNo, "field 'll_selectYesOrNo'", LinearLayout.class);
    llSelectYesOrNoView = view;
    // The debouncing listener ignores clicks until the previous one has been handled and clicks
    // are re-enabled on a later main-thread pass, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectTaocan, "field 'll_selectTaocan' and method 'onClick'");
    target.ll_selectTaocan = Utils.castView(view, R.id.ll_selectTaocan, "field 'll_selectTaocan'", LinearLayout.class);
    llSelectTaocanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_yajin = Utils.findRequiredViewAsType(source, R.id.tv_yajin, "field 'tv_yajin'", TextView.class);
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
    target.cb_air_pro = Utils.findRequiredViewAsType(source, R.id.cb_air_pro, "field 'cb_air_pro'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_air_pro, "field 'tv_air_pro' and method 'onClick'");
    target.tv_air_pro = Utils.castView(view, R.id.tv_air_pro, "field 'tv_air_pro'", TextView.class);
    tvAirProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_call, "field 'bt_call' and method 'onClick'");
    target.bt_call = Utils.castView(view, R.id.bt_call, "field 'bt_call'", TextView.class);
    btCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_havesAir = Utils.findRequiredViewAsType(source, R.id.tv_havesAir, "field 'tv_havesAir'", TextView.class);
    target.downview = Utils.findRequiredViewAsType(source, R.id.downview, "field 'downview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_moudle = Utils.findRequiredViewAsType(source, R.id.tv_moudle, "field 'tv_moudle'", TextView.class);
    // The school row gets the same forwarding, and the fragment's switch decides what, if
    // anything, it does.
    view = Utils.findRequiredView(source, R.id.ll_selectSchool, "field 'll_selectSchool' and method 'onClick'");
    target.ll_selectSchool = Utils.castView(view, R.id.ll_selectSchool, "field 'll_selectSchool'", LinearLayout.class);
    llSelectSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  /**
   * Clears everything the constructor set; subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_userName = null;
    target.tv_orderAddress = null;
    target.tv_phoneNum = null;
    target.ll_selectYesOrNo = null;
    target.ll_selectTaocan = null;
    target.tv_yajin = null;
    target.ll_selectCoupon = null;
    target.tv_payTotalMoney = null;
    target.cb_air_pro = null;
    target.tv_air_pro = null;
    target.bt_call = null;
    target.tv_havesAir = null;
    target.downview = null;
    target.iv_back = null;
    target.tv_moudle = null;
    target.ll_selectSchool = null;
    target.tv_school = null;
    target.tv_title = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the fragment reachable.
    llSelectYesOrNoView.setOnClickListener(null);
    llSelectYesOrNoView = null;
    llSelectTaocanView.setOnClickListener(null);
    llSelectTaocanView = null;
    llSelectCouponView.setOnClickListener(null);
    llSelectCouponView = null;
    tvAirProView.setOnClickListener(null);
    tvAirProView = null;
    btCallView.setOnClickListener(null);
    btCallView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSelectSchoolView.setOnClickListener(null);
    llSelectSchoolView = null;

    // Cleared last, which marks the binding as released.
    this.target = null;
  }
}
