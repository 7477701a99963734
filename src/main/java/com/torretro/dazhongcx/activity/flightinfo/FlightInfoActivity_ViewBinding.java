/*
 * Connects each @BindView field of FlightInfoActivity to its view in the inflated layout and
 * clears them again later. The constructor looks up every id under source with
 * findRequiredViewAsType, which throws when a view is missing or has another type. The quoted
 * field description is used to name the field in that error. unbind nulls all twelve fields and
 * then the target, so the activity stops holding the views; a second unbind throws
 * IllegalStateException.
 */
package com.torretro.dazhongcx.activity.flightinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class FlightInfoActivity_ViewBinding<T extends FlightInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FlightInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.m_action_bar, "field 'mActionBar'", MActionBar.class);
    target.tvFlightTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvFlightTitle'", TextView.class);
    target.tvFlightNum = Utils.findRequiredViewAsType(source, R.id.tv_flight_num, "field 'tvFlightNum'", TextView.class);
    target.tvFlightTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvFlightTips'", TextView.class);
    target.clFlightInfo = Utils.findRequiredViewAsType(source, R.id.cl_flight_info, "field 'clFlightInfo'", ConstraintLayout.class);
    target.tvFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_time, "field 'tvFlightTime'", TextView.class);
    target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
    target.tvFlightAirport = Utils.findRequiredViewAsType(source, R.id.tv_flight_airport, "field 'tvFlightAirport'", TextView.class);
    target.ivQR = Utils.findRequiredViewAsType(source, R.id.iv_QR, "field 'ivQR'", ImageView.class);
    target.tvFlightCity = Utils.findRequiredViewAsType(source, R.id.tv_flight_city, "field 'tvFlightCity'", TextView.class);
    target.tvPickTitle = Utils.findRequiredViewAsType(source, R.id.tv_pick_ticket_title, "field 'tvPickTitle'", TextView.class);
    target.tvGetQr = Utils.findRequiredViewAsType(source, R.id.tv_get_QR, "field 'tvGetQr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once it is null, the bindings have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.tvFlightTitle = null;
    target.tvFlightNum = null;
    target.tvFlightTips = null;
    target.clFlightInfo = null;
    target.tvFlightTime = null;
    target.tvFlightDate = null;
    target.tvFlightAirport = null;
    target.ivQR = null;
    target.tvFlightCity = null;
    target.tvPickTitle = null;
    target.tvGetQr = null;

    // Cleared last, so any later unbind call fails at the check above instead of nulling fields
    // twice.
    this.target = null;
  }
}
