/*
 * Fills six of BindPhoneFragment's view fields from its layout and hooks three of them, iv_back,
 * tv_getCode and bt_bindphone, to target.onClick, which receives the clicked view. unbind reverses
 * this in a fixed order: view fields first, then listeners through the privately held views, then
 * target, so a second call throws. A missing id or a wrong widget type makes the constructor
 * throw, which leaves no binding object to unbind.
 */
package com.dornelia.residence.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * ButterKnife binding for BindPhoneFragment. It assigns the bound views to the target's fields, routes
 * the 3 clickable views to target.onClick, and clears both again on unbind.
 */
public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  protected T target;

  /**
   * These three references let unbind detach the listeners after the matching target fields are
   * already null.
   */
  private View ivBackView;

  private View btBindphoneView;

  private View tvGetCodeView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same four steps: find it, cast it into the field, keep
    // it privately, and attach a listener that forwards to onClick.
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
    // These are plain lookups with a cast, so they get no listener and no private copy.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phoneCode = Utils.findRequiredViewAsType(source, R.id.et_phoneCode, "field 'et_phoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bindphone, "field 'bt_bindphone' and method 'onClick'");
    target.bt_bindphone = Utils.castView(view, R.id.bt_bindphone, "field 'bt_bindphone'", Button.class);
    btBindphoneView = view;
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
    // Fails on a second unbind, because the last step below has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.et_phone = null;
    target.et_phoneCode = null;
    target.tv_getCode = null;
    target.bt_bindphone = null;

    // Listeners are removed in a different order from the one they were bound in. This is
    // harmless, since each view is handled on its own.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btBindphoneView.setOnClickListener(null);
    btBindphoneView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;

    this.target = null;
  }
}
