/*
 * Binds RentWebActivity's WebView, title view and back layout, and routes clicks on the title and
 * the back layout through debouncing listeners to target.onViewClicked. unbind clears the
 * activity's three fields and both listeners, then the target; calling it twice throws.
 */
package com.torretro.dazhongcx.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.yuez.R;

public class RentWebActivity_ViewBinding<T extends RentWebActivity> implements Unbinder {
  protected T target;

  /**
   * Both views are kept only so unbind can remove their listeners.
   */
  private View viewTitle;

  private View viewBack;

  @UiThread
  public RentWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // The title view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.tvTitle = null;
    target.llBack = null;

    // Removing the listeners matters because each anonymous listener captures target.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
