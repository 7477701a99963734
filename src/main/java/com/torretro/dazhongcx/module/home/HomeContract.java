/*
 * Declares the callbacks the home screen view must provide, so the presenter can push trip counts,
 * running orders, driver details, working state, and the off-work and forced-offline prompts to
 * it.
 */
package com.torretro.dazhongcx.module.home;

import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.module.base.view.BaseView;

public interface HomeContract {
    interface HomeView extends BaseView {
        //更新车次
        void setTripCount(int count);
        //正在服务的订单
        void showRunningOrders(OrderListEntity orderList);
        //信息
        void showDriverInfo(DriverInfoEntity driverInfo);
        //工作状态
        void showWorkState(boolean isWorking);

        void showOffWorkHint();

        void showForceOffline();
    }
}
