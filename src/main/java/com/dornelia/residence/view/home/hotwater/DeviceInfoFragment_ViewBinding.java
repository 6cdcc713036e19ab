/*
 * Resolves seven required views of the fragment's layout, including the custom DiffuseView, and
 * nulls them again in unbind.
 */
package com.dornelia.residence.view.home.hotwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelia.residence.R;
import com.dornelia.residence.weight.DiffuseView;

/**
 * Binds the views of DeviceInfoFragment; its listeners are set by the fragment itself.
 */
public class DeviceInfoFragment_ViewBinding<T extends DeviceInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    // diffuseView must be a DiffuseView from the weight package; any other view type under this id
    // throws when the binding is created.
    target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", DiffuseView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_deviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceAddress, "field 'tv_deviceAddress'", TextView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, so the fragment must unbind once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.tv_device_type = null;
    target.diffuseView = null;
    target.tv_hint = null;
    target.tv_deviceAddress = null;
    target.tv_use = null;

    // Cleared last, after every field, so the guard above catches any later call.
    this.target = null;
  }
}
