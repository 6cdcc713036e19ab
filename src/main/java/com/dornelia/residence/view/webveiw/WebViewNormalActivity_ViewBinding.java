/*
 * Binds the plain web page screen: the back icon, action button, title, loading view and WebView
 * go to the target, and the icon and the button send clicks to onClick. Because T must extend
 * WebViewNormalActivity, each assigned field must exist there. A missing field is a compile error,
 * while a missing view id fails only at run time.
 */
package com.dornelia.residence.view.webveiw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelia.residence.R;

/**
 * ButterKnife binding for WebViewNormalActivity. It assigns the bound views to the target's fields, routes
 * the 2 clickable views to target.onClick, and clears both again on unbind.
 */
public class WebViewNormalActivity_ViewBinding<T extends WebViewNormalActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btWebViewButtonView;

  @UiThread
  public WebViewNormalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This is the first lookup, so if it throws, no field of the target has been assigned yet.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id bt_webView_button and the field bt_webvew_button are spelled differently; each must
    // match its own declaration.
    view = Utils.findRequiredView(source, R.id.bt_webView_button, "field 'bt_webvew_button' and method 'onClick'");
    target.bt_webvew_button = Utils.castView(view, R.id.bt_webView_button, "field 'bt_webvew_button'", Button.class);
    btWebViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.view_loading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'view_loading'", View.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A local copy is checked so that a repeated unbind throws before any field or listener is
    // changed.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.bt_webvew_button = null;
    target.tv_title = null;
    target.view_loading = null;
    target.webView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btWebViewButtonView.setOnClickListener(null);
    btWebViewButtonView = null;

    this.target = null;
  }
}
