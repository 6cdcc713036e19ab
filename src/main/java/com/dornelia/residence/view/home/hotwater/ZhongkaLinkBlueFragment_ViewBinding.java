/*
 * Looks up eleven views in the fragment's layout and stores them in the target's fields. Of these,
 * only iv_startUse also gets a listener that forwards its clicks to target.onClick. unbind undoes
 * both and may run once, because a second call finds target null and throws. The constructor is
 * annotated to run on the UI thread and must run before unbind.
 */
package com.dornelia.residence.view.home.hotwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of ZhongkaLinkBlueFragment and routes iv_startUse to onClick.
 */
public class ZhongkaLinkBlueFragment_ViewBinding<T extends ZhongkaLinkBlueFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.iv_startUse so that unbind can still reach the view after that field
   * has been set to null.
   */
  private View ivStartUseView;

  @UiThread
  public ZhongkaLinkBlueFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also given
    // the listener. A missing id throws here, with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.iv_startUse, "field 'iv_startUse' and method 'onClick'");
    target.iv_startUse = Utils.castView(view, R.id.iv_startUse, "field 'iv_startUse'", ImageView.class);
    ivStartUseView = view;
    // ButterKnife's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.rl_linking = Utils.findRequiredViewAsType(source, R.id.rl_linking, "field 'rl_linking'", RelativeLayout.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    target.tv_deviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceAddress, "field 'tv_deviceAddress'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.ll_deviceInfo = Utils.findRequiredViewAsType(source, R.id.ll_deviceInfo, "field 'll_deviceInfo'", LinearLayout.class);
    // The id and field names differ here: R.id.list_log fills listview_log.
    target.listview_log = Utils.findRequiredViewAsType(source, R.id.list_log, "field 'listview_log'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled only at the end of unbind, so this check is what rejects a repeat
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.iv_startUse = null;
    target.tv_status = null;
    target.tv_hint = null;
    target.rl_linking = null;
    target.rl_status = null;
    target.tv_deviceAddress = null;
    target.tv_type = null;
    target.ll_deviceInfo = null;
    target.listview_log = null;

    // Removing the listener detaches the anonymous class, which holds the fragment, from a view
    // that may outlive it.
    ivStartUseView.setOnClickListener(null);
    ivStartUseView = null;

    this.target = null;
  }
}
