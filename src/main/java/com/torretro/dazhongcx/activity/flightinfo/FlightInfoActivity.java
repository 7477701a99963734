/*
 * Shows a trip's flight details and an optional pickup QR code, filled in by FlightInfoPresenter
 * from the launching intent. ButterKnife fills the view fields through
 * FlightInfoActivity_ViewBinding. initViews4 creates the presenter, attaches this view and hands
 * it the intent. The presenter then calls showFlightInfo or setFlightInfoVisiable, followed by
 * setFlightQr.
 */
package com.torretro.dazhongcx.activity.flightinfo;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class FlightInfoActivity extends BaseMvpActivity implements FlightInfoContract.View2 {
    @BindView(R.id.m_action_bar)
    MActionBar mActionBar;
    @BindView(R.id.tv_title)
    TextView tvFlightTitle;
    @BindView(R.id.tv_flight_num)
    TextView tvFlightNum;
    @BindView(R.id.tv_tips)
    TextView tvFlightTips;
    @BindView(R.id.cl_flight_info)
    ConstraintLayout clFlightInfo;
    @BindView(R.id.tv_flight_time)
    TextView tvFlightTime;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_flight_airport)
    TextView tvFlightAirport;
    @BindView(R.id.iv_QR)
    ImageView ivQR;
    @BindView(R.id.tv_flight_city)
    TextView tvFlightCity;
    @BindView(R.id.tv_pick_ticket_title)
    TextView tvPickTitle;
    @BindView(R.id.tv_get_QR)
    TextView tvGetQr;

    private FlightInfoPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews4() {
        presenter = new FlightInfoPresenter(this);
        // attachView must come before setIntent, because setIntent calls methods on the view
        // straight away without a null check.
        presenter.attachView(this);
        presenter.setIntent(getIntent());
        // The left button of the action bar behaves like the system back key.
        mActionBar.setOnLeftClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void showFlightInfo(String flightNum, String flightTime, String flightDate, String airPort, String flightCity) {
        // Texts are set as given; date and time arrive as empty strings when the presenter could
        // not parse the flight time.
        tvFlightNum.setText(flightNum);
        tvFlightTime.setText(flightTime);
        tvFlightDate.setText(flightDate);
        tvFlightAirport.setText(airPort);
        tvFlightCity.setText(flightCity);
    }

    @Override
    public void setFlightInfoVisiable(int visibility) {
        // The QR title, hint and image are not touched here, so a QR code can still appear while
        // the flight details are hidden.
        tvFlightTitle.setVisibility(visibility);
        tvFlightTips.setVisibility(visibility);
        clFlightInfo.setVisibility(visibility);
    }

    @Override
    public void setFlightQr(String qrUrl) {
        // A null or empty URL leaves the three QR views in whatever visibility the layout gave
        // them; otherwise all three are shown and the image is loaded from the URL.
        if (!TextUtils.isEmpty(qrUrl)) {
            tvPickTitle.setVisibility(View.VISIBLE);
            tvGetQr.setVisibility(View.VISIBLE);
            ivQR.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, qrUrl, ivQR);
        }
    }
}
