/*
 * Binds the revenue screen's layout views to MyRevenueActivity's fields, failing at once if any
 * required id is absent. The month row's clicks are routed to onViewClicked through a debouncing
 * listener. unbind reverses this, and the binder can be used only once.
 */
package com.torretro.dazhongcx.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class MyRevenueActivity_ViewBinding<T extends MyRevenueActivity> implements Unbinder {
  protected T target;

  private View rlMonthView;

  @UiThread
  public MyRevenueActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MActionBar.class);
    view = Utils.findRequiredView(source, R.id.rl_month, "field 'rlMonth' and method 'onViewClicked'");
    target.rlMonth = Utils.castView(view, R.id.rl_month, "field 'rlMonth'", RelativeLayout.class);
    // The month row view is kept so unbind can later remove its click listener.
    rlMonthView = view;
    // The debouncing listener suppresses rapid repeat taps, so the month picker is not opened
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;
    target.rlMonth = null;
    target.tvMoney = null;
    target.flContent = null;
    target.mTvMonth = null;

    // Clearing the listener stops the row from holding a reference back to the activity.
    rlMonthView.setOnClickListener(null);
    rlMonthView = null;

    this.target = null;
  }
}
