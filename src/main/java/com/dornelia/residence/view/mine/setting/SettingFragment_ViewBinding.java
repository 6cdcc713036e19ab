/*
 * Wires the settings screen. Twelve views are stored on the target, and eleven rows or buttons
 * send their clicks to the same onClick, each passing the clicked view. Every clickable view is
 * also kept in a private field, so unbind can detach its listener even where the target has no
 * field for it, as with the water-card and washing test rows. Lookups run top to bottom, and any
 * missing or mistyped id stops the constructor with an IllegalStateException naming the field.
 */
package com.dornelia.residence.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of SettingFragment to its fields and wires its clickable views to onClick;
 * every lookup is required, so a layout missing one of these ids fails here rather than leaving a
 * null field.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * One slot per clickable view, named after its layout id; in one case the target's field name
   * differs (ll_test is stored as ll_zk_regit).
   */
  private View view_ll_checkVersion;

  private View view_ll_clear;

  private View view_tv_closeAccount;

  private View view_iv_back;

  private View view_ll_test;

  private View view_ll_changepass;

  private View view_ll_registProtocal;

  private View view_ll_permissProtocal;

  private View view_tv_shebeidengji;

  private View view_ll_bind_water_card;

  private View view_ll_test_washingBlue;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView checks only that the view is present; castView then checks that it is a
    // LinearLayout, and both failures name ll_checkVersion in their message.
    view = Utils.findRequiredView(source, R.id.ll_checkVersion, "field 'll_checkVersion' and method 'onClick'");
    target.ll_checkVersion = Utils.castView(view, R.id.ll_checkVersion, "field 'll_checkVersion'", LinearLayout.class);
    view_ll_checkVersion = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. A click
    // disables it and re-enables it through a posted runnable, so a second tap on any of these
    // rows before that runnable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'll_clear' and method 'onClick'");
    target.ll_clear = Utils.castView(view, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    view_ll_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closeAccount, "field 'tv_closeAccount' and method 'onClick'");
    target.tv_closeAccount = Utils.castView(view, R.id.tv_closeAccount, "field 'tv_closeAccount'", TextView.class);
    view_tv_closeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_version is display-only, so it gets a single typed lookup and no listener.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // The view with id ll_test is stored in the target's field ll_zk_regit, so renaming either
    // side means changing this lookup and the matching unbind line together.
    view = Utils.findRequiredView(source, R.id.ll_test, "field 'll_zk_regit' and method 'onClick'");
    target.ll_zk_regit = Utils.castView(view, R.id.ll_test, "field 'll_zk_regit'", LinearLayout.class);
    view_ll_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_changepass, "field 'll_changepass' and method 'onClick'");
    target.ll_changepass = Utils.castView(view, R.id.ll_changepass, "field 'll_changepass'", LinearLayout.class);
    view_ll_changepass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_passHint = Utils.findRequiredViewAsType(source, R.id.tv_passHint, "field 'tv_passHint'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_registProtocal, "field 'll_registProtocal' and method 'onClick'");
    target.ll_registProtocal = Utils.castView(view, R.id.ll_registProtocal, "field 'll_registProtocal'", LinearLayout.class);
    view_ll_registProtocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_permissProtocal, "field 'll_permissProtocal' and method 'onClick'");
    target.ll_permissProtocal = Utils.castView(view, R.id.ll_permissProtocal, "field 'll_permissProtocal'", LinearLayout.class);
    view_ll_permissProtocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shebeidengji, "field 'tv_shebeidengji' and method 'onClick'");
    // tv_shebeidengji is cast to LinearLayout despite its prefix, so the layout must declare it as
    // a LinearLayout or a subclass, or the constructor throws here.
    target.tv_shebeidengji = Utils.castView(view, R.id.tv_shebeidengji, "field 'tv_shebeidengji'", LinearLayout.class);
    view_tv_shebeidengji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only bindings: the target has no field for this row or the next one, so these private
    // slots are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.ll_bind_water_card, "method 'onClick'");
    view_ll_bind_water_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_test_washingBlue, "method 'onClick'");
    view_ll_test_washingBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the null check and the clearing below use the same reference; a
    // second unbind finds null and throws before touching any view.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the target's view fields are null, so any target code that runs after unbind must
    // not use them.
    target.ll_checkVersion = null;
    target.ll_clear = null;
    target.tv_closeAccount = null;
    target.iv_back = null;
    target.tv_version = null;
    target.ll_zk_regit = null;
    target.ll_changepass = null;
    target.tv_passHint = null;
    target.tv_title = null;
    target.ll_registProtocal = null;
    target.ll_permissProtocal = null;
    target.tv_shebeidengji = null;

    // Removes each of the eleven listeners; each one captured the target, so leaving one set would
    // keep routing clicks to onClick after unbind.
    view_ll_checkVersion.setOnClickListener(null);
    view_ll_checkVersion = null;
    view_ll_clear.setOnClickListener(null);
    view_ll_clear = null;
    view_tv_closeAccount.setOnClickListener(null);
    view_tv_closeAccount = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_ll_test.setOnClickListener(null);
    view_ll_test = null;
    view_ll_changepass.setOnClickListener(null);
    view_ll_changepass = null;
    view_ll_registProtocal.setOnClickListener(null);
    view_ll_registProtocal = null;
    view_ll_permissProtocal.setOnClickListener(null);
    view_ll_permissProtocal = null;
    view_tv_shebeidengji.setOnClickListener(null);
    view_tv_shebeidengji = null;
    view_ll_bind_water_card.setOnClickListener(null);
    view_ll_bind_water_card = null;
    view_ll_test_washingBlue.setOnClickListener(null);
    view_ll_test_washingBlue = null;

    // Cleared last, which marks the binding as used up.
    this.target = null;
  }
}
