/*
 * Connects the account screen's fragment to its layout, covering both the logged-out and logged-in
 * areas. The constructor resolves every id in the source tree and assigns each view to a target
 * field. Each clickable view also gets a listener that funnels into the single
 * target.onClick(View), so onClick must tell the views apart, for example by id. The binding keeps
 * its own references to those clickable views so that unbind can detach them after the target
 * fields are nulled.
 */
package com.dornelia.residence.view.mine;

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

/**
 * Binds the views of MineFragment to its fields and wires its clickable views to onClick; every
 * lookup is required, so a layout missing one of these ids fails here rather than leaving a null
 * field.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Each view_* field holds one clickable view only so unbind can clear its listener. There are
   * ten, matching the ten setOnClickListener calls in the constructor.
   */
  private View view_tv_login;

  private View view_ll_login;

  private View view_bt_loginout;

  private View view_ll_servicePhone;

  private View view_ll_messageCenter;

  private View view_ll_mywallet;

  private View view_ll_setting;

  private View view_iv_userIcon;

  private View view_bt_userInfo;

  /**
   * ll_registCard has no field on the fragment, so this holder is the only reference through which
   * its listener can ever be removed.
   */
  private View view_ll_registCard;

  /**
   * Must be called on the UI thread. target is final because the ten anonymous listeners capture
   * it.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is looked up and typed but given no listener. Views bound this way, such as
    // tv_servicePhone, tv_phone, tv_area and tv_msgNum, are display-only from the binding's side.
    target.ll_nologin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'll_nologin'", LinearLayout.class);
    // Clickable views are found first as plain View and then cast in a separate step. This lets
    // the same reference be both stored on the target and kept in the view_* holder.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    view_tv_login = view;
    // The shared debouncing flag in DebouncingOnClickListener means that a tap on login followed
    // within the same frame by a tap on any other bound view here reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'onClick'");
    target.ll_login = Utils.castView(view, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    view_ll_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loginout, "field 'bt_loginout' and method 'onClick'");
    target.bt_loginout = Utils.castView(view, R.id.bt_loginout, "field 'bt_loginout'", Button.class);
    view_bt_loginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_servicePhone, "field 'll_servicePhone' and method 'onClick'");
    target.ll_servicePhone = Utils.castView(view, R.id.ll_servicePhone, "field 'll_servicePhone'", LinearLayout.class);
    view_ll_servicePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_servicePhone = Utils.findRequiredViewAsType(source, R.id.tv_servicePhone, "field 'tv_servicePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_messageCenter, "field 'll_messageCenter' and method 'onClick'");
    target.ll_messageCenter = Utils.castView(view, R.id.ll_messageCenter, "field 'll_messageCenter'", LinearLayout.class);
    view_ll_messageCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mywallet, "field 'll_mywallet' and method 'onClick'");
    target.ll_mywallet = Utils.castView(view, R.id.ll_mywallet, "field 'll_mywallet'", LinearLayout.class);
    view_ll_mywallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'onClick'");
    target.ll_setting = Utils.castView(view, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    view_ll_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_userIcon, "field 'iv_userIcon' and method 'onClick'");
    target.iv_userIcon = Utils.castView(view, R.id.iv_userIcon, "field 'iv_userIcon'", ImageView.class);
    view_iv_userIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_userInfo, "field 'bt_userInfo' and method 'onClick'");
    target.bt_userInfo = Utils.castView(view, R.id.bt_userInfo, "field 'bt_userInfo'", Button.class);
    view_bt_userInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_msgNum = Utils.findRequiredViewAsType(source, R.id.tv_msgNum, "field 'tv_msgNum'", TextView.class);
    // The description mentions only the method, and no castView follows, because this view is
    // bound purely for clicks and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_registCard, "method 'onClick'");
    view_ll_registCard = view;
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
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_nologin = null;
    target.tv_login = null;
    target.ll_login = null;
    target.bt_loginout = null;
    target.ll_servicePhone = null;
    target.tv_servicePhone = null;
    target.ll_messageCenter = null;
    target.ll_mywallet = null;
    target.ll_setting = null;
    target.iv_userIcon = null;
    target.tv_phone = null;
    target.tv_area = null;
    target.bt_userInfo = null;
    target.tv_msgNum = null;

    // Listeners are cleared after the fields because the holders, not the target fields, are the
    // only references left to these views; ll_registCard never had a target field at all.
    view_tv_login.setOnClickListener(null);
    view_tv_login = null;
    view_ll_login.setOnClickListener(null);
    view_ll_login = null;
    view_bt_loginout.setOnClickListener(null);
    view_bt_loginout = null;
    view_ll_servicePhone.setOnClickListener(null);
    view_ll_servicePhone = null;
    view_ll_messageCenter.setOnClickListener(null);
    view_ll_messageCenter = null;
    view_ll_mywallet.setOnClickListener(null);
    view_ll_mywallet = null;
    view_ll_setting.setOnClickListener(null);
    view_ll_setting = null;
    view_iv_userIcon.setOnClickListener(null);
    view_iv_userIcon = null;
    view_bt_userInfo.setOnClickListener(null);
    view_bt_userInfo = null;
    view_ll_registCard.setOnClickListener(null);
    view_ll_registCard = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
