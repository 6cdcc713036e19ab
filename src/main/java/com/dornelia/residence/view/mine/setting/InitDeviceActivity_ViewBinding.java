/*
 * Finds the title TextView in the given tree and stores it on the target. unbind nulls that field
 * and the binding, and throws if it is called a second time.
 */
package com.dornelia.residence.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the title of InitDeviceActivity; its buttons use android:onClick in the layout.
 */
public class InitDeviceActivity_ViewBinding<T extends InitDeviceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InitDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming tv_title if the id is absent or the view is not a
    // TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;

    this.target = null;
  }
}
