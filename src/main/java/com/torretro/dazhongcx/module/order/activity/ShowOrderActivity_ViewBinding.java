/*
 * Binds a ShowOrderActivity's fields to views in an inflated layout and later releases them. The
 * constructor looks up each required view by id, casts it and stores it in the activity. Three
 * views also get listeners that pass taps or check changes on to the activity's onButtonClick and
 * onCheckedChanged. Those three views are kept here so that unbind can detach their listeners
 * after it clears every field and the target.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.amap.sdk.view.DzcxMapView;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.component.animation.MapWavesView;
import com.torretro.dazhongcx.yuez.R;

public class ShowOrderActivity_ViewBinding<T extends ShowOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listeners set in the constructor; the other views get no
     * listener and need no reference here.
     */
    private View deleteView;
    private View mapCheckView;
    private View grabView;

    @UiThread
    public ShowOrderActivity_ViewBinding(final T target, View source) {
        // Stored first because unbind treats a null target as already unbound.
        this.target = target;

        // Scratch variable for views that need both a field and a listener, so one lookup serves
        // both steps.
        View view;
        // A missing view fails the bind at once, with the description string naming the field in
        // the error, rather than leaving a null field to fail later.
        target.mTvShowDistance = Utils.findRequiredViewAsType(source, R.id.tv_show_distance, "field 'mTvShowDistance'", TextView.class);
        target.mTvShowWhole = Utils.findRequiredViewAsType(source, R.id.tv_show_whole, "field 'mTvShowWhole'", TextView.class);
        target.mLyShowBg = Utils.findRequiredViewAsType(source, R.id.ly_show_bg, "field 'mLyShowBg'", LinearLayout.class);
        target.mTvShowDate = Utils.findRequiredViewAsType(source, R.id.tv_show_date, "field 'mTvShowDate'", TextView.class);
        target.mInShowBottom = Utils.findRequiredViewAsType(source, R.id.in_show_bottom, "field 'mInShowBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_show_delete, "field 'mIvDelete' and method 'onButtonClick'");
        target.mIvDelete = Utils.castView(view, R.id.iv_show_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        // Delete and grab both call onButtonClick, so the clicked view is passed along for the
        // shared handler to tell them apart; the debouncing listener drops rapid repeat clicks
        // first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show_map, "field 'mCbMap' and method 'onCheckedChanged'");
        target.mCbMap = Utils.castView(view, R.id.iv_show_map, "field 'mCbMap'", CheckBox.class);
        mapCheckView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Logging runs before the activity's handler, so the change is recorded even if
                // that handler throws.
                ClickLogger.logClick(this, buttonView, isChecked);//埋点代码
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        target.mTvShowSeconds = Utils.findRequiredViewAsType(source, R.id.tv_show_seconds, "field 'mTvShowSeconds'", TextView.class);
        target.mIvKd = Utils.findRequiredViewAsType(source, R.id.iv_show_kd, "field 'mIvKd'", ImageView.class);
        // Bound the same way as the delete icon, with one lookup for the field, the kept reference
        // and the listener.
        view = Utils.findRequiredView(source, R.id.rl_show_grab, "field 'mRlGrab' and method 'onButtonClick'");
        target.mRlGrab = Utils.castView(view, R.id.rl_show_grab, "field 'mRlGrab'", RelativeLayout.class);
        grabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.mTvStartPlace = Utils.findRequiredViewAsType(source, R.id.tv_startPlace, "field 'mTvStartPlace'", TextView.class);
        target.mTvEndPlace = Utils.findRequiredViewAsType(source, R.id.tv_endPlace, "field 'mTvEndPlace'", TextView.class);
        target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address_layout, "field 'mRlAddress'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_show_map, "field 'mapView'", DzcxMapView.class);
        target.wavesView = Utils.findRequiredViewAsType(source, R.id.mapWavesView, "field 'mwv'", MapWavesView.class);
        target.mRecyclerViewTag = Utils.findRequiredViewAsType(source, R.id.recyclerView_order_tag, "field 'mRecyclerViewTag'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly, because the target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvShowDistance = null;
        target.mTvShowWhole = null;
        target.mLyShowBg = null;
        target.mTvShowDate = null;
        target.mInShowBottom = null;
        target.mIvDelete = null;
        target.mCbMap = null;
        target.mTvShowSeconds = null;
        target.mIvKd = null;
        target.mRlGrab = null;
        target.mTvStartPlace = null;
        target.mTvEndPlace = null;
        target.mRlAddress = null;
        target.mapView = null;
        target.wavesView = null;
        target.mRecyclerViewTag = null;

        // The anonymous listeners capture the activity, so they are detached here to keep it from
        // staying reachable through these views after unbinding.
        deleteView.setOnClickListener(null);
        deleteView = null;
        ((CompoundButton) mapCheckView).setOnCheckedChangeListener(null);
        mapCheckView = null;
        grabView.setOnClickListener(null);
        grabView = null;

        // Cleared last so the check at the top of unbind catches any later call.
        this.target = null;
    }
}
