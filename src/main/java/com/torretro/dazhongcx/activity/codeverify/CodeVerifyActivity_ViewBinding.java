/*
 * Links CodeVerifyActivity's annotated fields and its click handler to the inflated layout, and
 * unbind undoes the link. The constructor finds each view by id in the source view and casts it to
 * the field's type. The resend link, the submit button and the back action each get a debouncing
 * listener that forwards to onViewClicked. The three clickable views are kept in fields so that
 * unbind can remove their listeners after it clears the activity's view fields.
 */
package com.torretro.dazhongcx.activity.codeverify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.CodeView;
import com.torretro.dazhongcx.yuez.R;

public class CodeVerifyActivity_ViewBinding<T extends CodeVerifyActivity> implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind sees null and throws.
   */
  protected T target;

  private View viewTvGetAgain;

  private View viewTvSubmit;

  private View viewActionLeft;

  @UiThread
  public CodeVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    // A missing id or a view of the wrong type fails here with an exception naming the field,
    // instead of failing later as a null or cast error.
    view = Utils.findRequiredView(source, R.id.tv_get_again, "field 'tvGetAgain' and method 'onViewClicked'");
    target.tvGetAgain = Utils.castView(view, R.id.tv_get_again, "field 'tvGetAgain'", TextView.class);
    viewTvGetAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvCode = Utils.findRequiredViewAsType(source, R.id.cv_code, "field 'cvCode'", CodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back action has no field; only its listener is bound and kept for removal.
    view = Utils.findRequiredView(source, R.id.action_left, "method 'onViewClicked'");
    viewActionLeft = view;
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

    target.headName = null;
    target.tvNotice = null;
    target.tvGetAgain = null;
    target.cvCode = null;
    target.tvSubmit = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    viewTvGetAgain.setOnClickListener(null);
    viewTvGetAgain = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;

    this.target = null;
  }
}
