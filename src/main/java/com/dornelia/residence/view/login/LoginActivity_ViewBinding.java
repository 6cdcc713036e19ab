/*
 * Binds thirteen LoginActivity views and routes eight of them to one target.onClick: back,
 * password eye, login, forget-password, register, agreement, iv_wx_login and iv_zfb_login. The two
 * check boxes and the text fields are only assigned. All routed views use ButterKnife's debouncing
 * listener, so a click on any of them that lands before the main thread re-enables clicks is
 * dropped. unbind clears the fields, then the listeners, then target, and cannot be called twice.
 */
package com.dornelia.residence.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * ButterKnife binding for LoginActivity. It assigns the bound views to the target's fields, routes
 * the 8 clickable views to target.onClick, and clears both again on unbind.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind runs, which lets unbind use it as its guard.
   */
  protected T target;

  /**
   * The eight private View fields below mirror the clickable target fields, so unbind can reach
   * the views after nulling the target's copies.
   */
  private View ivBackView;

  private View ivEye1View;

  private View ivWxLoginView;

  private View ivZfbLoginView;

  private View tvForgetPassView;

  private View btRegistView;

  private View tvAgreementView;

  private View btLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found, cast into the field, kept privately, and given a forwarding listener. A
    // missing id throws with the quoted description.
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
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye1, "field 'iv_eye1' and method 'onClick'");
    target.iv_eye1 = Utils.castView(view, R.id.iv_eye1, "field 'iv_eye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views are bound in a different order from the field declarations. Nothing depends on this
    // except which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onClick'");
    target.bt_login = Utils.castView(view, R.id.bt_login, "field 'bt_login'", Button.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cb_remberPass is only assigned; it gets no listener here, so toggling it does not call
    // onClick.
    target.cb_remberPass = Utils.findRequiredViewAsType(source, R.id.cb_remberPass, "field 'cb_remberPass'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_forgetPass, "field 'tv_forgetPass' and method 'onClick'");
    target.tv_forgetPass = Utils.castView(view, R.id.tv_forgetPass, "field 'tv_forgetPass'", TextView.class);
    tvForgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bt_regist is cast to TextView, not Button. A Button in the layout still passes the cast,
    // because Button extends TextView.
    view = Utils.findRequiredView(source, R.id.bt_regist, "field 'bt_regist' and method 'onClick'");
    target.bt_regist = Utils.castView(view, R.id.bt_regist, "field 'bt_regist'", TextView.class);
    btRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'onClick'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'iv_wx_login' and method 'onClick'");
    target.iv_wx_login = Utils.castView(view, R.id.iv_wx_login, "field 'iv_wx_login'", ImageView.class);
    ivWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_login, "field 'iv_zfb_login' and method 'onClick'");
    target.iv_zfb_login = Utils.castView(view, R.id.iv_zfb_login, "field 'iv_zfb_login'", ImageView.class);
    ivZfbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the final step of the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.et_account = null;
    target.et_pass = null;
    target.iv_eye1 = null;
    target.bt_login = null;
    target.cb_remberPass = null;
    target.tv_forgetPass = null;
    target.bt_regist = null;
    target.tv_agreement = null;
    target.cb_agreement = null;
    target.iv_wx_login = null;
    target.iv_zfb_login = null;

    // Listeners are removed through the private copies, because the target's fields are already
    // null at this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivEye1View.setOnClickListener(null);
    ivEye1View = null;
    ivWxLoginView.setOnClickListener(null);
    ivWxLoginView = null;
    ivZfbLoginView.setOnClickListener(null);
    ivZfbLoginView = null;
    tvForgetPassView.setOnClickListener(null);
    tvForgetPassView = null;
    btRegistView.setOnClickListener(null);
    btRegistView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;

    // Done last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
