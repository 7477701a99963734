/*
 * Defines the agreement between the order valuation screen, its presenter and the meter. Presenter
 * lists the requests the screen can make: locating, route estimates, loading valuation details,
 * refreshing, flight info and stopping the meter. View2 lists the rendering callbacks the
 * presenter drives, such as price, distance, night time, tags and loading or empty states.
 * MeterCallback groups meter start, stop, running state and result delivery.
 */
package com.torretro.dazhongcx.module.order.valuation;

import android.content.Intent;

import com.torretro.dazhongcx.business.meter.analysis.MeterResult;
import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.module.base.view.BaseView;

import java.util.List;

public interface MOrderValuationContract {

    /**
     * The base Presenter is fixed to View2, so the type parameter T does not narrow the view type
     * that the inherited methods accept.
     */
    interface Presenter<T extends View2> extends com.torretro.dazhongcx.module.base.presenter.Presenter<View2> {

        void setLatLng(float lat, float lng);
        void estimateRoute(String startPosStr, String endPosStr);

        /**
         * lastEndTime is passed alongside the order id to the detail load.
         */
        void loadValuationDetail(String orderId, String lastEndTime);

        void setEndTripEnabled(boolean enableEndTrip);

        void stopMeter();

        void refreshValuation();

        void getFlightInfo();

        void getValuationParams();

        void startLocating();

        void reloadOrder();

        void cancelRefresh();

        void showServiceFee();
    }

    /**
     * Rendering side of the contract; the presenter calls these and the activity implements them.
     */
    interface View2 extends BaseView {

        void showValuationPrice(float distance, double totalPrice, int partititonSeconds);

        void showOrderStatus(int showSafe, int selectedFlight, String orderEndTime, boolean showValuationDate);

        void showFlightInfo(FlightInformation.FlightEntityData flightEntityData, int orderStatus);

        void showOrderFlight(OrderDetailEntity.FlightInfo orderFlight, int orderStatus, String awardsDetail, Long collectionId);

        void showTotalPrice(String temp);

        void showDistance(String actualDistance, int driveTime);

        void showNightTime(String distanceTime, String startTime, int driveTime);

        void showOverDistance(String valuationDistance, String freeDistance, String valuationPrice);

        void showTagsInfo(String freeStartPrice, String freeDrivePrice, String threeHourPrice, String freeWaitTime);

        void showPriceDetail(String agreedPrice, String actualDistance, String perKmPrice);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void setBakStr(String bakStr);

        void setBtnText(String btnText);

        void setStartTime(String timeFormat);

        void setTags(List<TagBean> tagBean);
    }

    /**
     * Separates meter control and incoming intents from the view interface, so a meter component
     * can report results without depending on View2.
     */
    interface MeterCallback {
        void handleIntent(Intent data);

        void showMeterResult(MeterResult meterResult);

        void setMeterRunning(boolean running);

        void stopMeter();

        void startMeter();
    }
}
