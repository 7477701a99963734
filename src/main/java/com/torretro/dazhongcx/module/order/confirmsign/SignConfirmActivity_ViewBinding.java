/*
 * Binds SignConfirmActivity's annotated fields to the views found by ID under source, and sends
 * clicks on the clear icon and the commit button to onViewClicked through Butter Knife's
 * DebouncingOnClickListener. unbind undoes this: it nulls every bound field, removes both click
 * listeners and drops the target, so a second call throws IllegalStateException. The two View
 * fields are held only so that unbind can detach their listeners.
 */
package com.torretro.dazhongcx.module.order.confirmsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.sign.SignaturePad;
import com.torretro.dazhongcx.yuez.R;

public class SignConfirmActivity_ViewBinding<T extends SignConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * The clear-icon view, kept so that unbind can remove its click listener.
   */
  private View view2131690150;

  /**
   * The commit-button view, kept for the same reason.
   */
  private View view2131690148;

  @UiThread
  public SignConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent under source or the view is not of the
    // given type, so a layout mismatch fails at bind time.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.m_action_bar, "field 'mActionBar'", MActionBar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The view is looked up once and then used both for the typed field and for the click
    // listener, which is why the description names the field and the method.
    view2131690150 = Utils.findRequiredView(source, R.id.iv_sign_clear, "field 'ivSignClear' and method 'onViewClicked'");
    target.ivSignClear = Utils.castView(view2131690150, R.id.iv_sign_clear, "field 'ivSignClear'", ImageView.class);
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // onViewClicked runs.
    view2131690150.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131690148 = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view2131690148, R.id.btn_commit, "field 'btnCommit'", ShadowButton.class);
    view2131690148.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vSign = Utils.findRequiredViewAsType(source, R.id.v_sign, "field 'vSign'", SignaturePad.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvSignNotice = Utils.findRequiredViewAsType(source, R.id.tv_sign_notice, "field 'tvSignNotice'", TextView.class);
    target.tvTipsTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTipsTotalPrice'", TextView.class);
    target.tvMarkMoney = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tvMarkMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mActionBar = null;
    target.tvMoney = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.ivSignClear = null;
    target.vSign = null;
    target.tvTitle = null;
    target.tvTips = null;
    target.tvSignNotice = null;
    target.tvTipsTotalPrice = null;
    target.tvMarkMoney = null;
    target.btnCommit = null;

    // Listeners are removed so the views no longer hold references to the activity after
    // unbinding.
    view2131690150.setOnClickListener(null);
    view2131690150 = null;
    view2131690148.setOnClickListener(null);
    view2131690148 = null;

    this.target = null;
  }
}
