/*
 * Connects the order valuation screen's fields and click handlers to the views of its layout,
 * following the ButterKnife binding pattern. The constructor must run on the UI thread after the
 * layout exists; it finds each required view by id, casts it to the field's declared type and
 * stores it on the target. Four views (end trip, location, navigation, call) also get a debouncing
 * click listener that forwards to the target's single onViewClicked(View). Those four views are
 * kept in this object so that unbind can detach their listeners. unbind clears every target field
 * and listener, and works only once.
 */
package com.torretro.dazhongcx.module.order.valuation;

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

public class MOrderValuationActivity_ViewBinding<T extends MOrderValuationActivity> implements Unbinder {
    /**
     * Activity whose fields are filled in; set to null by unbind, which is how a second unbind
     * call is detected.
     */
    protected T target;
    /**
     * The view references for clickable views are kept only so unbind can remove their listeners
     * later.
     */
    private View viewBtnEndTrip;
    private View viewRlLocation;
    private View viewRlNavigation;
    private View viewImgOrderCardCall;


    @UiThread
    public MOrderValuationActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws if the id is absent from source or the view has
        // another type. The quoted text names the field in that error message.
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.m_action_bar, "field 'mActionBar'", MActionBar.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.order_info_mapview, "field 'mapView'", DzcxMapView.class);
        target.txtValuationTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_valuation_total_price, "field 'txtValuationTotalPrice'", TextView.class);
        target.txtValuationStartTime = Utils.findRequiredViewAsType(source, R.id.txt_valuation_start_time, "field 'txtValuationStartTime'", TextView.class);
        target.txtValuationDistance = Utils.findRequiredViewAsType(source, R.id.txt_valuation_distance, "field 'txtValuationDistance'", TextView.class);
        target.txtValuationTime = Utils.findRequiredViewAsType(source, R.id.txt_valuation_time, "field 'txtValuationTime'", TextView.class);
        target.txtValuationOverDistance = Utils.findRequiredViewAsType(source, R.id.txt_valuation_over_distance, "field 'txtValuationOverDistance'", TextView.class);
        target.txtValuationNightTime = Utils.findRequiredViewAsType(source, R.id.txt_valuation_night_time, "field 'txtValuationNightTime'", TextView.class);
        target.llValuationData = Utils.findRequiredViewAsType(source, R.id.ll_valuation_data, "field 'llValuationData'", LinearLayout.class);
        // One local is reused for every view that needs both a field assignment and a click
        // listener.
        View view;
        // Clickable views are found first and cast separately, so the same View object can be kept
        // for listener removal.
        view = Utils.findRequiredView(source, R.id.btn_end_trip, "field 'btnEndTrip' and method 'onViewClicked'");
        target.btnEndTrip = Utils.castView(view, R.id.btn_end_trip, "field 'btnEndTrip'", ShadowButton.class);
        viewBtnEndTrip = view;
        // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap on end trip
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views call the same target method with the tapped view, so
                // the activity must branch on the view's id to tell them apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
        target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
        viewRlLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_navigation, "field 'rlNavigation' and method 'onViewClicked'");
        target.rlNavigation = Utils.castView(view, R.id.rl_navigation, "field 'rlNavigation'", RelativeLayout.class);
        viewRlNavigation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgStartAddress = Utils.findRequiredViewAsType(source, R.id.img_start_address, "field 'imgStartAddress'", ImageView.class);
        target.txtOrderInfoStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_order_info_start_address, "field 'txtOrderInfoStartAddress'", TextView.class);
        target.imgOrderInfoCardUserHead = Utils.findRequiredViewAsType(source, R.id.img_order_info_card_user_head, "field 'imgOrderInfoCardUserHead'", RoundImageView.class);
        // Field names do not always match layout ids (telphone id to txtCustomerPhone), so
        // renaming either side means updating this mapping.
        target.txtCustomerPhone = Utils.findRequiredViewAsType(source, R.id.txt_order_info_card_telphone, "field 'txtCustomerPhone'", TextView.class);
        target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_order_info_card_name, "field 'txtCustomerName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_order_card_call, "field 'imgOrderCardCall' and method 'onViewClicked'");
        target.imgOrderCardCall = Utils.castView(view, R.id.img_order_card_call, "field 'imgOrderCardCall'", ImageView.class);
        viewImgOrderCardCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        target.llOrderInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfoContainer'", LinearLayout.class);
        target.mFlexboxTag = Utils.findRequiredViewAsType(source, R.id.fb_order_info_tag, "field 'mFlexboxTag'", FlexboxLayout.class);
        target.tvFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_flight_time, "field 'tvFlightTime'", TextView.class);
        target.tvFlightMore = Utils.findRequiredViewAsType(source, R.id.tv_flight_more, "field 'tvFlightMore'", TextView.class);
        // tvMarkMoney is bound to txt_valuation_price_company, not to an id matching its own name.
        target.tvMarkMoney = Utils.findRequiredViewAsType(source, R.id.txt_valuation_price_company, "field 'tvMarkMoney'", TextView.class);
        target.mFlightItem = Utils.findRequiredViewAsType(source, R.id.v_flight_item, "field 'mFlightItem'", FlightInfoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call fails here instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling every bound field stops the activity from keeping view references after
        // unbinding.
        target.mActionBar = null;
        target.mapView = null;
        target.txtValuationTotalPrice = null;
        target.txtValuationStartTime = null;
        target.txtValuationDistance = null;
        target.txtValuationTime = null;
        target.txtValuationOverDistance = null;
        target.txtValuationNightTime = null;
        target.llValuationData = null;
        target.btnEndTrip = null;
        target.rlLocation = null;
        target.rlNavigation = null;
        target.imgStartAddress = null;
        target.txtOrderInfoStartAddress = null;
        target.imgOrderInfoCardUserHead = null;
        target.txtCustomerPhone = null;
        target.txtCustomerName = null;
        target.imgOrderCardCall = null;
        target.rlUserInfo = null;
        target.llOrderInfoContainer = null;
        target.mFlexboxTag = null;
        target.tvFlightTime = null;
        target.tvFlightMore = null;
        target.tvMarkMoney = null;
        target.mFlightItem = null;

        // The anonymous listeners capture target, so each is removed before its view reference is
        // dropped.
        viewBtnEndTrip.setOnClickListener(null);
        viewBtnEndTrip = null;
        viewRlLocation.setOnClickListener(null);
        viewRlLocation = null;
        viewRlNavigation.setOnClickListener(null);
        viewRlNavigation = null;
        viewImgOrderCardCall.setOnClickListener(null);
        viewImgOrderCardCall = null;

        // Cleared last, after all fields and listeners, so the guard above trips on any later
        // call.
        this.target = null;
    }
}
