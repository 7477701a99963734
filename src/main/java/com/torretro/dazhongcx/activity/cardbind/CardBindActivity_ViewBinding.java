/*
 * Connects CardBindActivity to its inflated layout. The constructor finds each view by id, casts
 * it to its field type and stores it on the target, and it routes clicks on the back area and the
 * submit button to onViewClicked. Those two clickable views are also kept here, so unbind can
 * detach their listeners after nulling the target's fields. A second unbind call throws, because
 * target is cleared at the end of the first.
 */
package com.torretro.dazhongcx.activity.cardbind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.yuez.R;

public class CardBindActivity_ViewBinding<T extends CardBindActivity> implements Unbinder {
  protected T target;

  private View actionLeftView;

  private View tvSubmitView;

  @UiThread
  public CardBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_left, "field 'actionLeft' and method 'onViewClicked'");
    target.actionLeft = Utils.castView(view, R.id.action_left, "field 'actionLeft'", RelativeLayout.class);
    actionLeftView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // viewLine is declared as a plain View, so no cast is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", ShadowButton.class);
    tvSubmitView = view;
    // Submit taps reach onViewClicked, which sends a bind request or opens the unbind dialog
    // depending on mode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.actionLeft = null;
    target.content = null;
    target.headName = null;
    target.tvName = null;
    target.etAccount = null;
    target.tvAccount = null;
    target.viewLine = null;
    target.llError = null;
    target.tvSubmit = null;
    target.textError = null;
    target.tvActionbarTitle = null;

    // Listeners are cleared through the stored references because the target's fields were nulled
    // just above.
    actionLeftView.setOnClickListener(null);
    actionLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
