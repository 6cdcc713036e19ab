/*
 * Connects the password-change fragment to its layout. The constructor takes views from the source
 * tree by id, stores them on the target, and gives the back and submit views a listener that calls
 * target.onClick. Construction has to happen before the fragment reads any of these fields. unbind
 * then runs once to undo the same assignments.
 */
package com.dornelia.residence.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * Binds the views of ChangePassWordFragment to its fields and wires its clickable views to
 * onClick; every lookup is required, so a layout missing one of these ids fails here rather than
 * leaving a null field.
 */
public class ChangePassWordFragment_ViewBinding<T extends ChangePassWordFragment> implements Unbinder {
  protected T target;

  /**
   * This is a second reference to the back view, separate from target.iv_back, so unbind can still
   * reach the view to remove its listener after it has nulled the fragment's field.
   */
  private View view_iv_back;

  private View view_bt_submit;

  /**
   * Must be called on the UI thread. target is final because every anonymous listener below
   * captures it, so each clickable view refers back to the fragment until unbind detaches the
   * listener.
   */
  @UiThread
  public ChangePassWordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message, when this id is missing or
    // when castView on the next line finds a view of the wrong class.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view_iv_back = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances,
    // so a second tap on either clickable view before the main thread re-enables clicks is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_changepass = Utils.findRequiredViewAsType(source, R.id.ll_changepass, "field 'll_changepass'", LinearLayout.class);
    target.et_newPassTwo = Utils.findRequiredViewAsType(source, R.id.et_newPassTwo, "field 'et_newPassTwo'", EditText.class);
    target.et_newPassOne = Utils.findRequiredViewAsType(source, R.id.et_newPassOne, "field 'et_newPassOne'", EditText.class);
    target.et_oldPass = Utils.findRequiredViewAsType(source, R.id.et_oldPass, "field 'et_oldPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", TextView.class);
    view_bt_submit = view;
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
    // A second unbind fails here because the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.ll_changepass = null;
    target.et_newPassTwo = null;
    target.et_newPassOne = null;
    target.et_oldPass = null;
    target.bt_submit = null;

    // Removing the listener drops the view's captured reference to the fragment.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_bt_submit.setOnClickListener(null);
    view_bt_submit = null;

    this.target = null;
  }
}
