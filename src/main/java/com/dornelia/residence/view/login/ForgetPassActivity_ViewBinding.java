/*
 * Binds eleven ForgetPassActivity views and forwards six of them (iv_back, bt_quickly, tv_getCode,
 * bt_sure, iv_eye1 and the eye_open view) to target.onClick. Each forwarded view is also kept in a
 * private field, because unbind sets the target's fields to null before it removes the listeners.
 * The constructor is meant for the UI thread. unbind works once; after that, target is null and a
 * repeat call throws IllegalStateException.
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
 * ButterKnife binding for ForgetPassActivity. It assigns the bound views to the target's fields, routes
 * the 6 clickable views to target.onClick, and clears both again on unbind.
 */
public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btQuicklyView;

  private View btSureView;

  private View tvGetCodeView;

  private View ivEye1View;

  /**
   * Holds the view found under R.id.eye_open, which the activity receives in its iv_eye2 field.
   */
  private View eyeOpenView;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field, when the id is
    // absent, so a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures the constructor parameter target, not this.target. Only
    // removing the listener in unbind stops it from reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_quickly, "field 'bt_quickly' and method 'onClick'");
    target.bt_quickly = Utils.castView(view, R.id.bt_quickly, "field 'bt_quickly'", Button.class);
    btQuicklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The two password fields are assigned only and get no listener.
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", EditText.class);
    target.et_passAgent = Utils.findRequiredViewAsType(source, R.id.et_passAgent, "field 'et_passAgent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'bt_sure' and method 'onClick'");
    target.bt_sure = Utils.castView(view, R.id.bt_sure, "field 'bt_sure'", Button.class);
    btSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye1, "field 'iv_eye1' and method 'onClick'");
    target.iv_eye1 = Utils.castView(view, R.id.iv_eye1, "field 'iv_eye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and field names differ here: R.id.eye_open is cast into iv_eye2, so castView's error
    // message would name iv_eye2.
    view = Utils.findRequiredView(source, R.id.eye_open, "field 'iv_eye2' and method 'onClick'");
    target.iv_eye2 = Utils.castView(view, R.id.eye_open, "field 'iv_eye2'", ImageView.class);
    eyeOpenView = view;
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
    // A repeat unbind stops here, because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.bt_quickly = null;
    target.et_phone = null;
    target.et_phoneCode = null;
    target.tv_getCode = null;
    target.et_pass = null;
    target.et_passAgent = null;
    target.bt_sure = null;
    target.iv_eye1 = null;
    target.iv_eye2 = null;

    // These calls use the private copies, because target.iv_back and the other fields were just
    // set to null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btQuicklyView.setOnClickListener(null);
    btQuicklyView = null;
    btSureView.setOnClickListener(null);
    btSureView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivEye1View.setOnClickListener(null);
    ivEye1View = null;
    eyeOpenView.setOnClickListener(null);
    eyeOpenView = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
