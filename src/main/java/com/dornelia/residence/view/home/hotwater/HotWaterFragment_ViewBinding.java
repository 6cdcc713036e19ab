/*
 * Connects the views in HotWaterFragment's layout to seven fields of that fragment, using the same
 * pattern as the HotWaterFragment1 binder. Only the back view gets a debouncing click listener
 * that forwards to target.onClick. unbind nulls the seven fields, detaches that one listener and
 * drops the target, after which a second call throws.
 */
package com.dornelia.residence.view.home.hotwater;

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
import com.dornelia.residence.weight.DiffuseView;

public class HotWaterFragment_ViewBinding<T extends HotWaterFragment> implements Unbinder {
  protected T target;

  /**
   * Only the back view is kept, because it is the only one here with a listener to remove.
   */
  private View ivBackView;

  @UiThread
  public HotWaterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Lookup and cast are split so the same view object is both stored in iv_back and given the
    // listener.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The search icon is bound only as a field; no click handler is attached to it here.
    target.iv_search_blue = Utils.findRequiredViewAsType(source, R.id.iv_search_blue, "field 'iv_search_blue'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", DiffuseView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Each required lookup fails with its quoted description if the id is missing, so ll_one and
    // tv_serch_hint must exist in this fragment's layout.
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.tv_serch_hint = Utils.findRequiredViewAsType(source, R.id.tv_serch_hint, "field 'tv_serch_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_search_blue = null;
    target.tv_hint = null;
    target.diffuseView = null;
    target.tv_title = null;
    target.ll_one = null;
    target.tv_serch_hint = null;

    // The listener is removed so the view no longer references the fragment through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
