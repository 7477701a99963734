/*
 * Callbacks FlightInfoPresenter uses to fill or hide the flight section and to show the pickup QR
 * code.
 */
package com.torretro.dazhongcx.activity.flightinfo;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface FlightInfoContract {
    interface View2 extends BaseView {
        void showFlightInfo(String flightNum, String flightTime, String flightDate, String airPort, String flightCity);

        void setFlightInfoVisiable(int visibility);

        void setFlightQr(String qrUrl);
    }
}
