/*
 * Defines the two sides of the pick-up screen. PickUpPassengerView lists what a presenter may ask
 * the screen to show or do: customer, start point, tags, remark, flight card or detail, arrival
 * tips, and closing. Presenter ties the base presenter type to that view.
 */
package com.torretro.dazhongcx.module.order.pickuppassenger;

import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.module.base.view.BaseView;

import java.util.List;

public interface PickUpPassengerContract {
    interface PickUpPassengerView extends BaseView {
        /**
         * index is passed on to FlightInfoUtils to choose the time, airport and city values that
         * are shown.
         */
        void showFlightDetail(FlightInformation.FlightEntityData statusInfo, int index);

        void showFlightCard(OrderDetailEntity.FlightInfo flightInfo, int cardType, String flightNum, Long departTime);

        void resetOrderState(String toastMsg);

        void showCustomer(String userName, String userPhone, String OrderUrl, String temperature);

        void showArrivalTips(boolean showTips, String orderTime);

        void hideFlightCard();

        void showStartPoint(String orderAddress);

        void showRemark(String remark);

        void setStartPlace(String orderAddress);

        void setTags(List<TagBean> tagBeanList);
    }

    /**
     * T is declared but not used; the base Presenter is parameterised on PickUpPassengerView
     * directly.
     */
    interface Presenter<T extends PickUpPassengerView> extends com.torretro.dazhongcx.module.base.presenter.Presenter<PickUpPassengerView> {
    }
}
