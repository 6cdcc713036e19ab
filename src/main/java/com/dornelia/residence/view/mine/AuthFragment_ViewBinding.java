/*
 * Binds nine AuthFragment views and forwards five of them, ll_selectCardType, the three card
 * images and bt_submit, to target.onClick; iv_back is only assigned and gets no listener. Each
 * forwarded view is kept in a private field prefixed with view_, so unbind can remove its listener
 * after the target's field is cleared. The constructor is annotated for the UI thread, and unbind
 * succeeds once.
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
 * Binds the views of AuthFragment to its fields and wires its clickable views to onClick; every
 * lookup is required, so a layout missing one of these ids fails here rather than leaving a null
 * field.
 */
public class AuthFragment_ViewBinding<T extends AuthFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's guard relies on this to detect a repeat
   * call.
   */
  protected T target;

  private View view_ll_selectCardType;

  private View view_iv_card_positive;

  private View view_iv_card_back;

  private View view_iv_card_hand;

  private View view_bt_submit;

  @UiThread
  public AuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Unlike the login bindings, this one gives iv_back no listener, so tapping it does not reach
    // onClick from here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // A LinearLayout becomes clickable once setOnClickListener is called on it, so the whole row
    // responds to taps.
    view = Utils.findRequiredView(source, R.id.ll_selectCardType, "field 'll_selectCardType' and method 'onClick'");
    target.ll_selectCardType = Utils.castView(view, R.id.ll_selectCardType, "field 'll_selectCardType'", LinearLayout.class);
    view_ll_selectCardType = view;
    // The debouncing listener drops a click that comes before clicks are re-enabled on the main
    // thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_positive, "field 'iv_card_positive' and method 'onClick'");
    target.iv_card_positive = Utils.castView(view, R.id.iv_card_positive, "field 'iv_card_positive'", ImageView.class);
    view_iv_card_positive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_back, "field 'iv_card_back' and method 'onClick'");
    target.iv_card_back = Utils.castView(view, R.id.iv_card_back, "field 'iv_card_back'", ImageView.class);
    view_iv_card_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_hand, "field 'iv_card_hand' and method 'onClick'");
    target.iv_card_hand = Utils.castView(view, R.id.iv_card_hand, "field 'iv_card_hand'", ImageView.class);
    view_iv_card_hand = view;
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
    // These three are bound after the clickable views. With no listener, they need no private
    // copy.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.et_cardNum = Utils.findRequiredViewAsType(source, R.id.et_cardNum, "field 'et_cardNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call throws here, because target was set to null at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.ll_selectCardType = null;
    target.iv_card_positive = null;
    target.iv_card_back = null;
    target.iv_card_hand = null;
    target.bt_submit = null;
    target.tv_title = null;
    target.tv_line = null;
    target.et_cardNum = null;

    // Listeners are removed through the private copies, because the target's fields were nulled
    // just above.
    view_ll_selectCardType.setOnClickListener(null);
    view_ll_selectCardType = null;
    view_iv_card_positive.setOnClickListener(null);
    view_iv_card_positive = null;
    view_iv_card_back.setOnClickListener(null);
    view_iv_card_back = null;
    view_iv_card_hand.setOnClickListener(null);
    view_iv_card_hand = null;
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;

    // Done last, so the guard at the top rejects any later unbind.
    this.target = null;
  }
}
