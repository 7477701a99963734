/*
 * Butter Knife binding for WithDrawActivity. The constructor looks up every annotated view in the
 * source view and stores it on the target. Clicks on the back area and the submit button go to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the target's view
 * fields, detaching both listeners and dropping the target, so a second call throws
 * IllegalStateException.
 */
package com.torretro.dazhongcx.activity.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.yuez.R;

public class WithDrawActivity_ViewBinding<T extends WithDrawActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's field has
   * been nulled.
   */
  private View actionLeftView;

  private View tvSubmitView;

  @UiThread
  public WithDrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The result is also stored in view, so
    // the listener below attaches to the same object the field gets.
    target.actionLeft = Utils.castView(view = Utils.findRequiredView(source, R.id.action_left, "field 'actionLeft' and method 'onViewClicked'"), R.id.action_left, "field 'actionLeft'", RelativeLayout.class);
    actionLeftView = view;
    // The debouncing listener ignores taps that come in quick succession, so a fast double tap on
    // submit does not launch verification twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvWithDrawTip = Utils.findRequiredViewAsType(source, R.id.tv_with_draw_tip, "field 'tvWithDrawTip'", TextView.class);
    target.tvSubmit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'"), R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'tvHead'", TextView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.ivUnitPay = Utils.findRequiredViewAsType(source, R.id.iv_unit_pay, "field 'ivUnitPay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is cleared only at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionLeft = null;
    target.mTvBankName = null;
    target.mTvAccount = null;
    target.tvMoney = null;
    target.tvWithDrawTip = null;
    target.tvSubmit = null;
    target.tvHead = null;
    target.tvActionbarTitle = null;
    target.ivUnitPay = null;

    // Listeners are removed through the saved views because the target's matching fields were
    // already nulled above.
    actionLeftView.setOnClickListener(null);
    actionLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
