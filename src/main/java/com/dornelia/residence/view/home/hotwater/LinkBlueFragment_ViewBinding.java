/*
 * Resolves ten required views in the fragment's root, of which iv_back and iv_startUse also get
 * debounced listeners calling onClick. The fragment must therefore branch on the clicked view's
 * id. unbind nulls every field, detaches both listeners and can run only once.
 */
package com.dornelia.residence.view.home.hotwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of LinkBlueFragment and routes iv_back and iv_startUse to onClick.
 */
public class LinkBlueFragment_ViewBinding<T extends LinkBlueFragment> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivStartUseView;

  @UiThread
  public LinkBlueFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once and used both as the field, after castView checks it is an
    // ImageView, and as the listener holder.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Kept so unbind can remove the listener even though the fragment's own field is nulled first.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both listeners call the same onClick, so a tap on either reaches one handler with a
    // different view.
    view = Utils.findRequiredView(source, R.id.iv_startUse, "field 'iv_startUse' and method 'onClick'");
    target.iv_startUse = Utils.castView(view, R.id.iv_startUse, "field 'iv_startUse'", ImageView.class);
    ivStartUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id or wrong type among these throws from the constructor, so no binding object is
    // returned.
    target.rl_linking = Utils.findRequiredViewAsType(source, R.id.rl_linking, "field 'rl_linking'", RelativeLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_deviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceAddress, "field 'tv_deviceAddress'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_hintBottom = Utils.findRequiredViewAsType(source, R.id.tv_hintBottom, "field 'tv_hintBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_startUse = null;
    target.rl_linking = null;
    target.tv_type = null;
    target.tv_title = null;
    target.rl_status = null;
    target.tv_status = null;
    target.tv_deviceAddress = null;
    target.tv_hint = null;
    target.tv_hintBottom = null;

    // Listeners are removed after the fields so the views stop referring to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivStartUseView.setOnClickListener(null);
    ivStartUseView = null;

    // Nulling target last arms the guard against a second unbind.
    this.target = null;
  }
}
