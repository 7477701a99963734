/*
 * Connects OrderDetailActivity's view fields to the views found under a given root, and sends
 * clicks on five of those views to target.onViewClicked. The constructor does all lookups and
 * listener setup in one pass. unbind undoes it: it clears the activity's fields, removes each
 * listener and drops the target, and it may run once only.
 */
package com.torretro.dazhongcx.module.order.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.utils.ShadowButton;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These click-view references are kept only so unbind can remove their listeners.
   */
  private View viewUploadInvoice;

  private View viewBack;

  private View viewPrint;

  private View viewPayDetail;

  private View viewSubmit;

  /**
   * A required lookup fails with an exception naming the given field description when the id is
   * missing or the view has the wrong type.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view before it is stored in its own field.
    View view;
    target.mInEvaluation = Utils.findRequiredViewAsType(source, R.id.in_new_detail_evaluation, "field 'mInEvaluation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right_name, "field 'mTvPrint' and method 'onViewClicked'");
    target.mTvPrint = Utils.castView(view, R.id.tv_title_right_name, "field 'mTvPrint'", TextView.class);
    viewPrint = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled after the current
    // one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvAvatar = Utils.findRequiredViewAsType(source, R.id.rv_new_detail_pic, "field 'mRvAvatar'", RoundImageView.class);
    target.mTvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_name, "field 'mTvDetailName'", TextView.class);
    target.mTvDetailPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_phone, "field 'mTvDetailPhoneNum'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_money, "field 'mTvMoney'", TextView.class);
    target.mRvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.rv_order_detail_customer_info, "field 'mRvCustomerInfo'", RelativeLayout.class);
    target.mRvCustomerCancel = Utils.findRequiredViewAsType(source, R.id.rv_order_detail_title_customer_cancel, "field 'mRvCustomerCancel'", RelativeLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_date, "field 'mTvDate'", TextView.class);
    target.mFbLayout = Utils.findRequiredViewAsType(source, R.id.fb_order_info_tag, "field 'mFbLayout'", FlexboxLayout.class);
    target.mTvStartPlace = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_startPlace, "field 'mTvStartPlace'", TextView.class);
    target.mTvEndPlace = Utils.findRequiredViewAsType(source, R.id.tv_new_detail_endPlace, "field 'mTvEndPlace'", TextView.class);
    target.mTvEvlauationTitle = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_title, "field 'mTvEvlauationTitle'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_new_detail_evaluation, "field 'mRatingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.bt_new_detail_submit, "field 'mBtSubmit' and method 'onViewClicked'");
    target.mBtSubmit = Utils.castView(view, R.id.bt_new_detail_submit, "field 'mBtSubmit'", ShadowButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_upload_invoice, "field 'mBtUploadInvoice' and method 'onViewClicked'");
    target.mBtUploadInvoice = Utils.castView(view, R.id.bt_upload_invoice, "field 'mBtUploadInvoice'", Button.class);
    viewUploadInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlDetailMoney = Utils.findRequiredViewAsType(source, R.id.ll_detail_money, "field 'mLlDetailMoney'", LinearLayout.class);
    // The back and pay-detail views have no field in the activity; they are looked up only to
    // attach click handling.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pay_detail, "method 'onViewClicked'");
    viewPayDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Fields are cleared before listeners so that
   * neither the views nor the listeners keep the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInEvaluation = null;
    target.mTvPrint = null;
    target.mRvAvatar = null;
    target.mTvDetailName = null;
    target.mTvDetailPhoneNum = null;
    target.mTvMoney = null;
    target.mRvCustomerInfo = null;
    target.mRvCustomerCancel = null;
    target.mTvDate = null;
    target.mFbLayout = null;
    target.mTvStartPlace = null;
    target.mTvEndPlace = null;
    target.mTvEvlauationTitle = null;
    target.mRatingBar = null;
    target.mBtSubmit = null;
    target.mBtUploadInvoice = null;
    target.mLlDetailMoney = null;

    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewUploadInvoice.setOnClickListener(null);
    viewUploadInvoice = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPayDetail.setOnClickListener(null);
    viewPayDetail = null;

    // Clearing target last is what lets the check at the top reject the next call.
    this.target = null;
  }
}
