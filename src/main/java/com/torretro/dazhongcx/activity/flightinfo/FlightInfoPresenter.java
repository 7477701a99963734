/*
 * Reads flight fields from the intent that opened the screen and pushes them to the view in one
 * pass. setIntent splits flightTime into a date and a time. It hides the flight section when there
 * is no flight number, and it always forwards the QR URL.
 */
package com.torretro.dazhongcx.activity.flightinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightInfoPresenter extends BasePresenter<FlightInfoContract.View2> {
    private final Context context;

    public FlightInfoPresenter(Context context) {
        this.context = context;
    }

    public void setIntent(Intent intent) {
        OrderDetailEntity.FlightInfo flightInfo = (OrderDetailEntity.FlightInfo) intent.getSerializableExtra("flightInfo");
        String  flightTime = intent.getStringExtra("flightTime");
        String flightNum = intent.getStringExtra("flightNum");
        String airPort = intent.getStringExtra("airPort");
        String city = intent.getStringExtra("flightCity");
        String qrUrl = intent.getStringExtra("QrUrl");
        // Expected input looks like 3月5日8:05, which yields date 3月5日 and time 8:05 after
        // reformatting with the two shorter patterns; a missing or malformed flightTime lands in
        // the catch and both stay empty.
        SimpleDateFormat format = new SimpleDateFormat("M月d日H:mm");
        String date = "";
        String time = "";
        try {
            Date parse = format.parse(flightTime);
            format.applyPattern("M月d日");
            date = format.format(parse);
            format.applyPattern("H:mm");
            time = format.format(parse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // view is used without a null check, so the view must already be attached when setIntent
        // runs.
        if (TextUtils.isEmpty(flightNum)) {
            view.setFlightInfoVisiable(View.GONE);
        } else {
            view.showFlightInfo(flightNum, time, date, airPort, city);
        }
        // Sent even when empty; the view decides whether anything is shown.
        view.setFlightQr(qrUrl);

    }
}
