/*
 * Binds fifteen RegistActivity views and forwards eight of them to target.onClick: back, the code
 * request, register, the two agreement texts, both password eyes and help. For one view the id and
 * the field name differ, because the eye_open id fills the iv_eye2 field. Every view is required,
 * so a layout lacking any id, or holding a widget of the wrong type, makes the constructor throw.
 * unbind detaches everything in three steps and then rejects further calls.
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
 * ButterKnife binding for RegistActivity. It assigns the bound views to the target's fields, routes
 * the 8 clickable views to target.onClick, and clears both again on unbind.
 */
public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind's guard relies on this.
   */
  protected T target;

  /**
   * The eight private View fields keep the clickable views, so unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View ivBackView;

  private View ivEye1View;

  private View eyeOpenView;

  private View btRegistView;

  private View tvAgreementView;

  private View tvPermissProtocalView;

  private View tvGetCodeView;

  private View tvHelpView;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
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
    // These five edit texts are assigned only; they get no listener and no private copy.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", EditText.class);
    target.et_passAgent = Utils.findRequiredViewAsType(source, R.id.et_passAgent, "field 'et_passAgent'", EditText.class);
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
    // et_school is also only assigned, and it sits between the code request and register in
    // binding order.
    target.et_school = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'et_school'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_regist, "field 'bt_regist' and method 'onClick'");
    target.bt_regist = Utils.castView(view, R.id.bt_regist, "field 'bt_regist'", Button.class);
    btRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement check box gets no listener, so checking it does not call onClick.
    target.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_permissProtocal, "field 'tv_permissProtocal' and method 'onClick'");
    target.tv_permissProtocal = Utils.castView(view, R.id.tv_permissProtocal, "field 'tv_permissProtocal'", TextView.class);
    tvPermissProtocalView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_eye1, "field 'iv_eye1' and method 'onClick'");
    target.iv_eye1 = Utils.castView(view, R.id.iv_eye1, "field 'iv_eye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // R.id.eye_open is cast into iv_eye2, and castView's error message would name iv_eye2, not
    // eye_open.
    view = Utils.findRequiredView(source, R.id.eye_open, "field 'iv_eye2' and method 'onClick'");
    target.iv_eye2 = Utils.castView(view, R.id.eye_open, "field 'iv_eye2'", ImageView.class);
    eyeOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tv_help' and method 'onClick'");
    target.tv_help = Utils.castView(view, R.id.tv_help, "field 'tv_help'", TextView.class);
    tvHelpView = view;
    // Like the others, this listener captures the constructor parameter target, so it keeps the
    // activity reachable until unbind removes it.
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
    // A second unbind fails here, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.et_account = null;
    target.et_pass = null;
    target.et_passAgent = null;
    target.et_phone = null;
    target.et_phoneCode = null;
    target.tv_getCode = null;
    target.et_school = null;
    target.bt_regist = null;
    target.cb_agreement = null;
    target.tv_permissProtocal = null;
    target.tv_agreement = null;
    target.iv_eye1 = null;
    target.iv_eye2 = null;
    target.tv_help = null;

    // The private copies are used here, because every target field was just set to null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivEye1View.setOnClickListener(null);
    ivEye1View = null;
    eyeOpenView.setOnClickListener(null);
    eyeOpenView = null;
    btRegistView.setOnClickListener(null);
    btRegistView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPermissProtocalView.setOnClickListener(null);
    tvPermissProtocalView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;

    // Cleared last so the guard above rejects any later unbind.
    this.target = null;
  }
}
