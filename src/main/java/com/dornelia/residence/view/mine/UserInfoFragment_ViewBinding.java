/*
 * Connects the user-profile editing fragment to its layout. The constructor assigns about twenty
 * views to target fields and gives six of them a listener that calls target.onClick. The six are
 * the sex and area rows, the school selector, back, submit and the get-code view. Lookups run in a
 * fixed order, so the first missing or mistyped id stops construction, and later fields stay
 * unset. unbind reverses the work: it nulls the fields, removes the six listeners through the
 * binding's own view references, then clears target.
 */
package com.dornelia.residence.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of UserInfoFragment to its fields and wires its clickable views to onClick;
 * every lookup is required, so a layout missing one of these ids fails here rather than leaving a
 * null field.
 */
public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  protected T target;

  /**
   * The six view_* fields exist so unbind can remove listeners after the matching target fields
   * are nulled.
   */
  private View view_ll_userSex;

  private View view_iv_back;

  private View view_ll_area;

  private View view_ll_selectSchool;

  private View view_bt_submit;

  private View view_tv_getCode;

  /**
   * Must be called on the UI thread. target is final because the six anonymous listeners capture
   * it.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // Despite the tv_ prefix, this field is typed as EditText, so the layout must place an
    // EditText or a subclass at this id, or the cast throws. The same holds for tv_nickName,
    // tv_phone and tv_phoneCode.
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", EditText.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_userSex, "field 'll_userSex' and method 'onClick'");
    target.ll_userSex = Utils.castView(view, R.id.ll_userSex, "field 'll_userSex'", LinearLayout.class);
    view_ll_userSex = view;
    // Every listener in this class calls the same onClick, so that method has to tell the sex,
    // back, area, school, submit and get-code views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_userSex = Utils.findRequiredViewAsType(source, R.id.tv_userSex, "field 'tv_userSex'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    // Here the et_ prefix goes with a TextView type. An EditText also passes this cast because it
    // extends TextView.
    target.et_school = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'et_school'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'll_area' and method 'onClick'");
    target.ll_area = Utils.castView(view, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    view_ll_area = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectSchool, "field 'll_selectSchool' and method 'onClick'");
    target.ll_selectSchool = Utils.castView(view, R.id.ll_selectSchool, "field 'll_selectSchool'", LinearLayout.class);
    view_ll_selectSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
    view_bt_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_auth and ll_getPhonecode are only looked up. They have no listener, so taps on them never
    // reach onClick through this binding.
    target.ll_auth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'll_auth'", LinearLayout.class);
    target.ll_getPhonecode = Utils.findRequiredViewAsType(source, R.id.ll_getPhonecode, "field 'll_getPhonecode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
    view_tv_getCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_phoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneCode, "field 'tv_phoneCode'", EditText.class);
    // Typed as plain View, so any widget at this id passes the cast.
    target.view_codeLine = Utils.findRequiredViewAsType(source, R.id.view_codeLine, "field 'view_codeLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.tv_userName = null;
    target.tv_nickName = null;
    target.ll_userSex = null;
    target.tv_userSex = null;
    target.tv_phone = null;
    target.et_address = null;
    target.tv_area = null;
    target.et_school = null;
    target.iv_back = null;
    target.tv_title = null;
    target.ll_area = null;
    target.ll_selectSchool = null;
    target.bt_submit = null;
    target.ll_auth = null;
    target.ll_getPhonecode = null;
    target.tv_getCode = null;
    target.tv_phoneCode = null;
    target.view_codeLine = null;

    // Each listener is removed through its holder because target.ll_userSex and the other fields
    // are already null by this point.
    view_ll_userSex.setOnClickListener(null);
    view_ll_userSex = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_ll_area.setOnClickListener(null);
    view_ll_area = null;
    view_ll_selectSchool.setOnClickListener(null);
    view_ll_selectSchool = null;
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;
    view_tv_getCode.setOnClickListener(null);
    view_tv_getCode = null;

    this.target = null;
  }
}
