/*
 * Binds MyWalletActivity's views and click handlers when it is constructed, and releases them in
 * unbind. The constructor looks up each required view in source and stores it in the activity's
 * fields. It attaches a debouncing listener to seven views that all call the same
 * target.onViewClicked(v), so that method must tell them apart by id. The private view fields
 * exist only so unbind can detach those listeners. unbind runs once after binding; a second call
 * throws.
 */
package com.torretro.dazhongcx.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.widget.MActionBar;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, and that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * Each of these seven fields holds a view that got a click listener, including views the
   * activity has no field for, so unbind can clear it later.
   */
  private View viewWithdrawCash;

  private View viewMoneyInfo;

  private View viewBalance;

  private View viewBankItem;

  private View viewAliItem;

  private View viewActionLeft;

  private View viewTips;

  /**
   * Each findRequired call throws if the id is absent from source, and uses the quoted description
   * in the message. A view that has both a field and a handler is looked up once and then cast, so
   * one lookup serves both.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The action bar id comes from the imported support design R, while every other id is written
    // with the app's own R class, so changing the imports changes which id this resolves to.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", MActionBar.class);
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.tv_withdraw_cash, "field 'tvWithdrawCash' and method 'onViewClicked'");
    target.tvWithdrawCash = Utils.castView(view, com.torretro.dazhongcx.yuez.R.id.tv_withdraw_cash, "field 'tvWithdrawCash'", ShadowButton.class);
    viewWithdrawCash = view;
    // DebouncingOnClickListener drops repeat clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFrozenMoney = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_frozen_money, "field 'tvFrozenMoney'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_reward, "field 'tvReward'", TextView.class);
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.ll_money_info, "field 'llMoneyInfo' and method 'onViewClicked'");
    target.llMoneyInfo = Utils.castView(view, com.torretro.dazhongcx.yuez.R.id.ll_money_info, "field 'llMoneyInfo'", LinearLayout.class);
    viewMoneyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFailInfo = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.ll_fail_info, "field 'llFailInfo'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.content, "field 'content'", LinearLayout.class);
    target.tvWithDrawNotes = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_withDrawNotes, "field 'tvWithDrawNotes'", TextView.class);
    target.llBank = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvItemText = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_item_text, "field 'tvItemText'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, com.torretro.dazhongcx.yuez.R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    // From here on, the clicked views have no field in the activity; only the listener and the
    // local field used by unbind are set.
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.item_balance, "method 'onViewClicked'");
    viewBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.item_bank_item, "method 'onViewClicked'");
    viewBankItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.item_ali_item, "method 'onViewClicked'");
    viewAliItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.action_left, "method 'onViewClicked'");
    viewActionLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.torretro.dazhongcx.yuez.R.id.rv_tips, "method 'onViewClicked'");
    viewTips = view;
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

    // Clearing the activity's references lets the bound views be released; any access to these
    // fields after unbind sees null.
    target.actionBar = null;
    target.tvWithdrawCash = null;
    target.tvMoney = null;
    target.tvFrozenMoney = null;
    target.tvReward = null;
    target.llMoneyInfo = null;
    target.llFailInfo = null;
    target.content = null;
    target.tvWithDrawNotes = null;
    target.llBank = null;
    target.ivLeft = null;
    target.tvItemText = null;
    target.tvNotice = null;
    target.llAlipay = null;

    // Listeners are removed before the view fields are dropped, because each anonymous listener
    // captures target and would otherwise keep the activity reachable from the views.
    viewWithdrawCash.setOnClickListener(null);
    viewWithdrawCash = null;
    viewMoneyInfo.setOnClickListener(null);
    viewMoneyInfo = null;
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewBankItem.setOnClickListener(null);
    viewBankItem = null;
    viewAliItem.setOnClickListener(null);
    viewAliItem = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
    viewTips.setOnClickListener(null);
    viewTips = null;

    this.target = null;
  }
}
