/*
 * Binds the activity's action bar and WebView fields by view id from the inflated layout, failing
 * if either view is missing or has the wrong type. unbind clears both fields and the target, so a
 * second unbind call throws.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.MActionBar;

public class InvoicePhotoUploadActivity_ViewBinding<T extends InvoicePhotoUploadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvoicePhotoUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MActionBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.wb, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;
    target.mWebView = null;

    this.target = null;
  }
}
