/*
 * Binds nine QuicklyLoginActivity views and routes five of them, iv_back, tv_getCode,
 * tv_forgetPass, bt_login and bt_regist, to target.onClick. cb_remberPhone, tv_title and the two
 * phone fields are only assigned. unbind undoes this once; a repeat call throws because target is
 * already null.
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
 * ButterKnife binding for QuicklyLoginActivity. It assigns the bound views to the target's fields, routes
 * the 5 clickable views to target.onClick, and clears both again on unbind.
 */
public class QuicklyLoginActivity_ViewBinding<T extends QuicklyLoginActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to detect a repeat call.
   */
  protected T target;

  private View ivBackView;

  private View tvGetCodeView;

  private View tvForgetPassView;

  private View btLoginView;

  private View btRegistView;

  @UiThread
  public QuicklyLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found, cast into the field, kept privately, and given a forwarding listener. A
    // missing id throws IllegalStateException with the quoted description.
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
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phoneCode = Utils.findRequiredViewAsType(source, R.id.et_phoneCode, "field 'et_phoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops a second click that comes before clicks are re-enabled on the
    // main thread, so one fast double tap sends one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPass, "field 'tv_forgetPass' and method 'onClick'");
    target.tv_forgetPass = Utils.castView(view, R.id.tv_forgetPass, "field 'tv_forgetPass'", TextView.class);
    tvForgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onClick'");
    target.bt_login = Utils.castView(view, R.id.bt_login, "field 'bt_login'", Button.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_regist, "field 'bt_regist' and method 'onClick'");
    // bt_regist is cast to TextView. A Button at that id also passes, since Button extends
    // TextView.
    target.bt_regist = Utils.castView(view, R.id.bt_regist, "field 'bt_regist'", TextView.class);
    btRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound last, so if its id is missing, every earlier field and listener is
    // already set when the constructor throws.
    target.cb_remberPhone = Utils.findRequiredViewAsType(source, R.id.cb_remberPhone, "field 'cb_remberPhone'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.et_phone = null;
    target.et_phoneCode = null;
    target.tv_getCode = null;
    target.tv_forgetPass = null;
    target.bt_login = null;
    target.bt_regist = null;
    target.cb_remberPhone = null;

    // The private copies are used, because the matching target fields were nulled just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvForgetPassView.setOnClickListener(null);
    tvForgetPassView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btRegistView.setOnClickListener(null);
    btRegistView = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
