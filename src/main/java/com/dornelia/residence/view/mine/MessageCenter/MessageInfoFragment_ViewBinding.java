/*
 * Binds MessageInfoFragment's six TextView fields to their views by id, and clears them again
 * later. The constructor looks up each id under the given root view, and a lookup fails if the
 * view is missing or of the wrong type. unbind sets every field and the stored target to null, so
 * the fragment no longer holds references to these views.
 */
package com.dornelia.residence.view.mine.MessageCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

public class MessageInfoFragment_ViewBinding<T extends MessageInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msgTitle, "field 'tv_msgTitle'", TextView.class);
    target.tv_msgDate = Utils.findRequiredViewAsType(source, R.id.tv_msgDate, "field 'tv_msgDate'", TextView.class);
    target.tv_proType = Utils.findRequiredViewAsType(source, R.id.tv_proType, "field 'tv_proType'", TextView.class);
    target.tv_proMoshi = Utils.findRequiredViewAsType(source, R.id.tv_proMoshi, "field 'tv_proMoshi'", TextView.class);
    target.tv_proTime = Utils.findRequiredViewAsType(source, R.id.tv_proTime, "field 'tv_proTime'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msgTitle = null;
    target.tv_msgDate = null;
    target.tv_proType = null;
    target.tv_proMoshi = null;
    target.tv_proTime = null;
    target.tv_address = null;

    this.target = null;
  }
}
