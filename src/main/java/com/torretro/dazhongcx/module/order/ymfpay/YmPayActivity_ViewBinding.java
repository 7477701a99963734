/*
 * Connects the QR payment screen's money text and QR image fields to the layout, following the
 * ButterKnife binding pattern. It also attaches a debouncing click listener on the tips icon that
 * calls the screen's onViewClicked(). unbind clears both fields and the listener, and throws if
 * called a second time.
 */
package com.torretro.dazhongcx.module.order.ymfpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.yuez.R;

public class YmPayActivity_ViewBinding<T extends YmPayActivity> implements Unbinder {
  protected T target;

  /**
   * The tips view has no field on the activity, so its reference is kept here only for removing
   * the listener.
   */
  private View viewIvTips;

  @UiThread
  public YmPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    // Found only for its click method; the description in the error names just the method.
    View view = Utils.findRequiredView(source, R.id.iv_tips, "method 'onViewClicked'");
    viewIvTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoney = null;
    target.ivQr = null;

    viewIvTips.setOnClickListener(null);
    viewIvTips = null;

    // Cleared last so a repeated unbind hits the guard above.
    this.target = null;
  }
}
