/*
 * Connects the wallet fragment to its layout. The constructor binds the balance and title labels
 * without listeners. It then binds six action views, each forwarding to target.onClick: check-all,
 * recharge, withdraw, coupon, deposit and transaction details. The binding keeps its own
 * references to those six so that unbind can detach their listeners after nulling the fragment's
 * fields, then clear target.
 */
package com.dornelia.residence.view.mine.mywallet;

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
 * Binds the views of MyWalletFragment to its fields and wires its clickable views to onClick;
 * every lookup is required, so a layout missing one of these ids fails here rather than leaving a
 * null field.
 */
public class MyWalletFragment_ViewBinding<T extends MyWalletFragment> implements Unbinder {
  protected T target;

  /**
   * One holder per clickable view. Their names follow the layout ids, not the fragment's field
   * names.
   */
  private View view_tv_check_all;

  private View view_tv_recharge;

  private View view_tv_withDraw;

  private View view_tv_coupon;

  private View view_tv_deposit;

  private View view_tv_transDe;

  /**
   * Must be called on the UI thread. target is final because the six anonymous listeners capture
   * it.
   */
  @UiThread
  public MyWalletFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These five lookups carry no listener, so back (iv_back) is not clickable through this
    // binding, unlike in the other screens.
    target.tv_money_b = Utils.findRequiredViewAsType(source, R.id.tv_money_b, "field 'tv_money_b'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_yuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tv_yuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tv_check_all' and method 'onClick'");
    target.tv_check_all = Utils.castView(view, R.id.tv_check_all, "field 'tv_check_all'", TextView.class);
    view_tv_check_all = view;
    // The six listeners are Butter Knife debouncing listeners with a shared enabled flag, so two
    // quick taps, for example on recharge then withdraw, deliver only the first to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'onClick'");
    target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    view_tv_recharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id R.id.tv_withDraw is stored in target.tv_widthdraw and in view_tv_withDraw. Renaming
    // the id or the field means changing this lookup, the cast and the matching lines in unbind
    // together.
    view = Utils.findRequiredView(source, R.id.tv_withDraw, "field 'tv_widthdraw' and method 'onClick'");
    target.tv_widthdraw = Utils.castView(view, R.id.tv_withDraw, "field 'tv_widthdraw'", TextView.class);
    view_tv_withDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon' and method 'onClick'");
    // tv_coupon, tv_deposit and tv_transDe are cast to LinearLayout, so the layout must declare a
    // LinearLayout or a subclass at each of these ids, or castView throws.
    target.tv_coupon = Utils.castView(view, R.id.tv_coupon, "field 'tv_coupon'", LinearLayout.class);
    view_tv_coupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deposit, "field 'tv_deposit' and method 'onClick'");
    target.tv_deposit = Utils.castView(view, R.id.tv_deposit, "field 'tv_deposit'", LinearLayout.class);
    view_tv_deposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transDe, "field 'tv_transDe' and method 'onClick'");
    target.tv_transDe = Utils.castView(view, R.id.tv_transDe, "field 'tv_transDe'", LinearLayout.class);
    view_tv_transDe = view;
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
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_money_b = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_money = null;
    target.tv_yuan = null;
    target.tv_check_all = null;
    target.tv_recharge = null;
    target.tv_widthdraw = null;
    target.tv_coupon = null;
    target.tv_deposit = null;
    target.tv_transDe = null;

    // Listeners are cleared through the holders because the target fields for these views were
    // nulled just above.
    view_tv_check_all.setOnClickListener(null);
    view_tv_check_all = null;
    view_tv_recharge.setOnClickListener(null);
    view_tv_recharge = null;
    view_tv_withDraw.setOnClickListener(null);
    view_tv_withDraw = null;
    view_tv_coupon.setOnClickListener(null);
    view_tv_coupon = null;
    view_tv_deposit.setOnClickListener(null);
    view_tv_deposit = null;
    view_tv_transDe.setOnClickListener(null);
    view_tv_transDe = null;

    this.target = null;
  }
}
