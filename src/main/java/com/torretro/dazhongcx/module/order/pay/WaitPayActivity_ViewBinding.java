/*
 * Binds WaitPayActivity's views by resource id and routes clicks on the back area, card button,
 * cash button and online layout to onViewClicked. The constructor fills the target's fields and
 * keeps the four clicked views, so unbind can detach their listeners and null every field.
 */
package com.torretro.dazhongcx.module.order.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.LoadingView;
import com.torretro.dazhongcx.yuez.R;

public class WaitPayActivity_ViewBinding<T extends WaitPayActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept so unbind can remove their listeners. viewBack exists only for that
   * purpose, since the back area has no field on the activity.
   */
  private View viewCardPay;

  private View viewCashPay;

  private View viewOnlinePay;

  private View viewBack;

  @UiThread
  public WaitPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source view, so every bound id must
    // be present in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_passenger_card_pay, "field 'btnCardPay' and method 'onViewClicked'");
    target.btnCardPay = Utils.castView(view, R.id.btn_passenger_card_pay, "field 'btnCardPay'", Button.class);
    viewCardPay = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_passenger_cash_pay, "field 'btnOfflinePay' and method 'onViewClicked'");
    target.btnOfflinePay = Utils.castView(view, R.id.btn_passenger_cash_pay, "field 'btnOfflinePay'", Button.class);
    viewCashPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are only looked up and cast to the field's type.
    target.btnOnlinePay = Utils.findRequiredViewAsType(source, R.id.btn_passenger_online_pay, "field 'btnOnlinePay'", TextView.class);
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.ll_online_pay, "field 'mLlOnlinePay' and method 'onViewClicked'");
    target.mLlOnlinePay = Utils.castView(view, R.id.ll_online_pay, "field 'mLlOnlinePay'", LinearLayout.class);
    viewOnlinePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlCashPay = Utils.findRequiredViewAsType(source, R.id.ll_cash_pay, "field 'mLlCashPay'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.txtPassengerNeedPay = Utils.findRequiredViewAsType(source, R.id.txt_passenger_need_pay, "field 'txtPassengerNeedPay'", TextView.class);
    target.llPayDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_pay_detail_container, "field 'llPayDetailContainer'", LinearLayout.class);
    target.txtMarkMoney = Utils.findRequiredViewAsType(source, R.id.tv_mark_money, "field 'txtMarkMoney'", TextView.class);
    // The back area is bound only for its click, with no field assignment.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Runs once: a second call throws because target is already null. Fields are cleared first, then
   * the listeners, then the target reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCardPay = null;
    target.btnOfflinePay = null;
    target.btnOnlinePay = null;
    target.lvLoading = null;
    target.mLlOnlinePay = null;
    target.mLlCashPay = null;
    target.mTvTitle = null;
    target.txtPassengerNeedPay = null;
    target.llPayDetailContainer = null;
    target.txtMarkMoney = null;

    viewCardPay.setOnClickListener(null);
    viewCardPay = null;
    viewCashPay.setOnClickListener(null);
    viewCashPay = null;
    viewOnlinePay.setOnClickListener(null);
    viewOnlinePay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
