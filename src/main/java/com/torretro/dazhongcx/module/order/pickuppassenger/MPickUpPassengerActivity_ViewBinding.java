/*
 * Binds each annotated view field of MPickUpPassengerActivity to the view with the matching id in
 * source. The four clickable views (call, arrive, navigation, location) are wired to onButtonClick
 * through debouncing listeners. Those four views are also kept in fields so unbind can detach
 * their listeners. unbind clears every field on the target and then the target itself, so a
 * binding can be released only once.
 */
package com.torretro.dazhongcx.module.order.pickuppassenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.amap.sdk.view.DzcxMapView;
import com.evtarix.utils.ShadowButton;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.widget.FlightInfoView;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

public class MPickUpPassengerActivity_ViewBinding<T extends MPickUpPassengerActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * viewCall and the three view fields after it exist only so unbind can remove their click
   * listeners.
   */
  private View viewCall;

  private View viewArrivePlace;

  private View viewNavigation;

  private View viewLocation;

  @UiThread
  public MPickUpPassengerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is missing or of
    // another type.
    target.mTvStartPlace = Utils.findRequiredViewAsType(source, R.id.txt_order_info_start_address, "field 'mTvStartPlace'", TextView.class);
    target.mRIvCustomerPhoto = Utils.findRequiredViewAsType(source, R.id.img_order_info_card_user_head, "field 'mRIvCustomerPhoto'", RoundImageView.class);
    target.mTvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.txt_order_info_card_telphone, "field 'mTvCustomerPhone'", TextView.class);
    target.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_order_info_card_name, "field 'mTvCustomerName'", TextView.class);
    // This view is looked up untyped and then cast, because it serves both as a field and as a
    // click source; the description names both uses.
    view = Utils.findRequiredView(source, R.id.img_order_card_call, "field 'mIvCall' and method 'onButtonClick'");
    target.mIvCall = Utils.castView(view, R.id.img_order_card_call, "field 'mIvCall'", ImageView.class);
    viewCall = view;
    // The debouncing listener drops clicks that come in quick succession, in addition to the
    // fast-click check inside onButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.txt_order_time_warn, "field 'mTvOrderTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_start_address, "field 'mBtArrivePlace' and method 'onButtonClick'");
    target.mBtArrivePlace = Utils.castView(view, R.id.btn_get_start_address, "field 'mBtArrivePlace'", ShadowButton.class);
    viewArrivePlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // The map view is bound here, before the activity's initMap reads it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_info_mapview, "field 'mapView'", DzcxMapView.class);
    view = Utils.findRequiredView(source, R.id.rl_navigation, "field 'mRlNavi' and method 'onButtonClick'");
    target.mRlNavi = Utils.castView(view, R.id.rl_navigation, "field 'mRlNavi'", RelativeLayout.class);
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onButtonClick'");
    target.mRlLocation = Utils.castView(view, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.mRlArrivalTips = Utils.findRequiredViewAsType(source, R.id.rl_arrival_tips, "field 'mRlArrivalTips'", RelativeLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mFlexboxTag = Utils.findRequiredViewAsType(source, R.id.fb_order_info_tag, "field 'mFlexboxTag'", FlexboxLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'mActionBar'", MActionBar.class);
    target.mFlightItem = Utils.findRequiredViewAsType(source, R.id.v_flight_item, "field 'mFlightItem'", FlightInfoView.class);
  }

  /**
   * Annotated so that any override must still call this method, or the fields would stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvStartPlace = null;
    target.mRIvCustomerPhoto = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerName = null;
    target.mIvCall = null;
    target.mTvOrderTime = null;
    target.mBtArrivePlace = null;
    target.mapView = null;
    target.mRlNavi = null;
    target.mRlLocation = null;
    target.mRlArrivalTips = null;
    target.mLlBottom = null;
    target.mFlexboxTag = null;
    target.mActionBar = null;
    target.mFlightItem = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners.
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewArrivePlace.setOnClickListener(null);
    viewArrivePlace = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;

    this.target = null;
  }
}
