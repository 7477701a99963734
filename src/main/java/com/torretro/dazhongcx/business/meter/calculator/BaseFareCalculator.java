/*
 * Abstract base for the meter's fare calculators: calculateFare asks the subclass's computeFare
 * for the metered part and adds baseFare to it. Subclasses check each GPS step with validateMove.
 * When a step is plausible but longer than 1 km, validateMove rejects it and starts an
 * asynchronous AMap driving-route query instead. The route callback stores that route's length in
 * kilometres in lostDistance. A later computeFare call adds lostDistance to the mileage and resets
 * it to 0, so this field is the state shared between the callback and the subclasses.
 */
package com.torretro.dazhongcx.business.meter.calculator;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evtarix.core.log.protect.ProtectManager;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.MeterType;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * <p>
 * 描述：计费服务抽象实现类
 * <p>
 *
 */

public abstract class BaseFareCalculator implements RouteSearch.OnRouteSearchListener,FareCalculator {

    protected MeterType meterType;
    protected MeterConfig priceConfig;

    private volatile double baseFare;
    private volatile double meterFare;

    protected double lostDistance = 0;

    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BaseFareCalculator(MeterType meterType, MeterConfig priceConfig){
        this.meterType = meterType;
        this.priceConfig = priceConfig;
    }

    /**
     * 获取最短路程（结果在路径规划回调中写入 lostDistance）
     */
    public double calculateMinDistance(MeterData meterData){

        Log.e("jdoe - meter", "计价中： 出现丢失现象 ---->  计算下最短距离");

        RouteSearch routeSearch = new RouteSearch(AppContextHolder.getAppContext());
        routeSearch.setRouteSearchListener(this);
        // The route runs from the current fix back to the previous fix; only its length is used.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(meterData.latitude, meterData.longitude),
                new LatLonPoint(meterData.preLatitude, meterData.preLongitude)
        );
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

        return 0;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A null result or an empty path list leaves lostDistance unchanged; rCode is not checked.
        List<DrivePath> list = result == null ? null : result.getPaths();
        if (list == null || list.isEmpty()) {
            Log.e("jdoe - meter", "规划最短路线： 出现丢失现象 ---->  最短距离计算结果为空");
            return;
        }
        float distance = list.get(0).getDistance();
        Log.e("jdoe - meter", "规划最短路线： 出现丢失现象 ---->  最短距离计算结果 ： distance = " + distance);
        // Takes the first path's length in metres and converts it to kilometres with 4 decimals,
        // e.g. 1234 m becomes 1.234. It overwrites any unconsumed value rather than adding to it.
        lostDistance = NumberUtils.divideScaled(distance, 1000, 4);
    }

    /**
     *  移动距离（公里）小于经过秒数 × 0.05 时，视为合理移动
     */
    private boolean isNegligibleDistance(double distance, double speed){
        if(distance < NumberUtils.multiply2(speed, 0.05)){
            return true;
        }else if(distance > 100){
            Log.e("jdoe - meter", "别扯淡了......  >100km ？？？ ");
            ProtectManager.getInstance().log("计价中：出现异常， 距离超过100km， 忽略本次移动 --- > 问题来源： " + meterType);
            return false;
        }else{
            return false;
        }
    }

    protected boolean validateMove(MeterData meterData, double distance, double speed){
        return  validateMove(meterData, distance, speed, true);
    }
    /**
     * 校验是否合理移动
     */
    protected boolean validateMove(MeterData meterData, double distance, double speed, boolean islost){
        // An accepted step over 1 km is treated as a signal gap when islost is true. Example: a 30
        // s gap allows 1.5 km, so a 1.2 km jump starts a route search and is rejected, and the
        // route length is added later instead of the straight line.
        if(isNegligibleDistance(distance, speed)){
            if(distance > 1 && islost){
                calculateMinDistance(meterData);
                return false;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * 增加丢失时间
     */
    protected void addLostTime(MeterData meterData, double lostTime){
        // Only gaps above 20 are added to losingTime; shorter gaps are ignored.
        if(lostTime > 20){
            Log.e("jdoe - meter", "丢失时间 ---> mMeterType = " + meterType);
            meterData.losingTime = NumberUtils.add2(meterData.losingTime, lostTime);
        }
    }

    /**
     * 获取预览计费金额
     */
    public abstract double computeFare(MeterData meterData, boolean localCall);

    /**
     * 获取预览计费金额
     */
    @Override
    public double calculateFare(MeterData meterData, boolean localCall){
        // meterFare keeps the latest subclass result, so the total is always rebuilt from the most
        // recent computeFare call.
        meterFare = computeFare(meterData, localCall);
        return baseFare + meterFare;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
