/*
 * Butter Knife binding that finds the required SwipeHeadView by id and stores it on the activity.
 * unbind nulls that field and the target, so a second unbind throws IllegalStateException.
 */
package com.torretro.dazhongcx.activity.withdrawnotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.SwipeHeadView;
import com.torretro.dazhongcx.yuez.R;

public class WithDrawNotesActivity_ViewBinding<T extends WithDrawNotesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithDrawNotesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a SwipeHeadView.
    target.swpieView = Utils.findRequiredViewAsType(source, R.id.swpie_view, "field 'swpieView'", SwipeHeadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swpieView = null;

    this.target = null;
  }
}
