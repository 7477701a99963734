/*
 * Links FaceCollectionActivity's annotated fields and its click handler to the inflated layout,
 * and unbind undoes the link. The constructor finds each required view by id in the source view
 * and casts it to the field's type. The capture button, the submit button and the back action each
 * get a debouncing listener that forwards to onViewClicked. Those three views are kept so that
 * unbind can clear their listeners after it clears the activity's view fields.
 */
package com.torretro.dazhongcx.activity.facecollection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.facesdk.CameraView;
import com.torretro.dazhongcx.yuez.R;

public class FaceCollectionActivity_ViewBinding<T extends FaceCollectionActivity> implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind sees null and throws.
   */
  protected T target;

  private View viewActionLeft;

  private View viewBtPaizhao;

  private View viewBtToexamine;

  @UiThread
  public FaceCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvFace = Utils.findRequiredViewAsType(source, R.id.iv_face_pic, "field 'mIvFace'", ImageView.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    // A missing id or a view of the wrong type fails here with an exception naming the field,
    // instead of failing later as a null or cast error.
    view = Utils.findRequiredView(source, R.id.bt_paizhao, "field 'bt_paizhao' and method 'onViewClicked'");
    target.bt_paizhao = Utils.castView(view, R.id.bt_paizhao, "field 'bt_paizhao'", TextView.class);
    viewBtPaizhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_toexamine, "field 'bt_toexamine' and method 'onViewClicked'");
    target.bt_toexamine = Utils.castView(view, R.id.bt_toexamine, "field 'bt_toexamine'", TextView.class);
    viewBtToexamine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_face_tisp_info = Utils.findRequiredViewAsType(source, R.id.tv_face_tisp_info, "field 'tv_face_tisp_info'", TextView.class);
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

    target.mIvFace = null;
    target.mCameraView = null;
    target.bt_paizhao = null;
    target.bt_toexamine = null;
    target.tv_face_tisp_info = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    viewBtPaizhao.setOnClickListener(null);
    viewBtPaizhao = null;
    viewBtToexamine.setOnClickListener(null);
    viewBtToexamine = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;

    this.target = null;
  }
}
