/*
 * Connects BalanceDetailActivity to its inflated layout. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target, and it routes clicks on the two cards
 * and the pager to the activity's onViewClicked. The three clickable views are also kept in this
 * object, so unbind can remove their listeners after clearing the target's fields. Calling unbind
 * a second time throws, since target is cleared at the end of the first call.
 */
package com.torretro.dazhongcx.activity.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class BalanceDetailActivity_ViewBinding<T extends BalanceDetailActivity> implements Unbinder {
  protected T target;

  private View llBalanceView;

  private View llFrozenView;

  private View viewPagerView;

  @UiThread
  public BalanceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.m_action_bar, "field 'mActionBar'", MActionBar.class);
    target.tvBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'tvBalanceTitle'", TextView.class);
    target.tvBalanceContent = Utils.findRequiredViewAsType(source, R.id.tv_balance_content, "field 'tvBalanceContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onViewClicked'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    llBalanceView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFrozenTitle = Utils.findRequiredViewAsType(source, R.id.tv_frozen_title, "field 'tvFrozenTitle'", TextView.class);
    target.tvFrozenContent = Utils.findRequiredViewAsType(source, R.id.tv_frozen_content, "field 'tvFrozenContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_frozen, "field 'llFrozen' and method 'onViewClicked'");
    target.llFrozen = Utils.castView(view, R.id.ll_frozen, "field 'llFrozen'", LinearLayout.class);
    llFrozenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onViewClicked'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // The pager gets a click listener as well; onViewClicked treats its id as a no-op.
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
    // target doubles as the still-bound flag: it is nulled last, so a second unbind hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mActionBar = null;
    target.tvBalanceTitle = null;
    target.tvBalanceContent = null;
    target.llBalance = null;
    target.tvFrozenTitle = null;
    target.tvFrozenContent = null;
    target.llFrozen = null;
    target.viewPager = null;

    // Listeners are removed through the stored view references because the target's fields were
    // nulled just above.
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    llFrozenView.setOnClickListener(null);
    llFrozenView = null;
    viewPagerView.setOnClickListener(null);
    viewPagerView = null;

    this.target = null;
  }
}
