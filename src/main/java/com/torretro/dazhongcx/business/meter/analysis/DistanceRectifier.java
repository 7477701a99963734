/*
 * Checks a trip's metered mileage against AMap trace rectification and reports the outcome through
 * a callback. analyze loads the order's stored points and flags whether the first and last points
 * lie within 1 km of the geocoded start and end addresses. It computes GPS and timing rates and
 * submits the points to LBSTraceClient. The service answers on onFinished or onRequestFailed, and
 * both end in finishRectify, which decides whether the rectified distance is accepted and hands
 * the shared MeterResult to the callback. All per-trip state lives in fields, so a second analyze
 * before the callback fires would overwrite what the pending answer reads.
 */
package com.torretro.dazhongcx.business.meter.analysis;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.evtarix.amap.sdk.util.GeoUtils;
import com.evtarix.core.log.protect.ProtectManager;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.db.MeterDao;

import java.util.ArrayList;
import java.util.List;

public class DistanceRectifier implements TraceListener {

    private static final String TAG = "tester - valuation";

    /**
     * Set by analyze through isNearby. Both must be true for finishRectify to accept the rectified
     * distance.
     */
    private boolean startLegal = false;
    private boolean endLegal = false;
    /**
     * Last stored point of the order. Its totalMile, not the totalMile field, is the base for the
     * deviation and the deviation rate.
     */
    private MeterData lastCell;
    /**
     * Reference distance that both the meter total and the rectified distance are measured
     * against. analyze fills it from its averageSpeed argument.
     */
    private float expectKm;
    private LatLng startLatLng;
    private LatLng endLatLng;

    /**
     * Meter total taken from the cell passed to analyze.
     */
    private double totalMile;
    private MeterResult result;

    private RectifyCallback callback;

    /**
     * 提交点集到高德轨迹纠偏
     */
    private void requestRectifiedTrace(List<TraceLocation> lbsLocations) {
        Log.e(TAG, "分析数据：开始纠偏...... expectKm = " + expectKm + ", startLatLng = "
                + startLatLng + ", endLatLng = " + endLatLng + ", startLegal = " + startLegal + ", endLegal = " + endLegal);
        ProtectManager.getInstance().log("分析数据：开始纠偏...... expectKm = " + expectKm + ", startLatLng = "
                + startLatLng + ", endLatLng = " + endLatLng + ", startLegal = " + startLegal + ", endLegal = " + endLegal);
        // The query is asynchronous. The answer arrives later on this object's listener methods,
        // which read the fields set in analyze.
        LBSTraceClient.getInstance(AppContextHolder.getAppContext())
                .queryProcessedTrace(1, lbsLocations, 1, this);
    }

    private void finishRectify(boolean rectifySuccess) {
        boolean rectifyValid = false;
        if (rectifySuccess && startLegal && endLegal) {

            // Accepts only if the rectified distance is strictly closer to expectKm than the meter
            // total. With expectKm 10, totalMile 12.5 and a rectified 10.8, the gap 2.5 exceeds
            // 0.8, so it is accepted. A tie is rejected.
            if (Math.abs(totalMile - (double) expectKm) > Math.abs(result.getRectifyDistance() - (double) expectKm)) {
                rectifyValid = true;
            } else {
                Log.e(TAG, "纠偏结束： 切~~~  还没计的靠谱。。。");
                ProtectManager.getInstance().log("纠偏结束： 切~~~  还没计的靠谱。。。");
            }
        }

        if (rectifyValid) {
            // Positive when the meter counted more than the rectified trace. For example, 12.5 -
            // 10.8 = 1.7.
            float deviation = (float) NumberUtils.subtract2(lastCell.totalMile, result.getRectifyDistance());
            try {
                result.setDistanceDeviation(deviation);
                // Deviation relative to the meter mileage, for example 1.7 / 12.5 = 0.136.
                result.setDistanceDeviationRate((float) NumberUtils.divideTo10Places(deviation, lastCell.totalMile));
                result.setOriginTotalDistance((float) lastCell.totalMile);
                Log.e(TAG, "纠偏结束： 纠偏数据靠谱， 安排。。。");
                ProtectManager.getInstance().log("纠偏结束： 纠偏结束： 纠偏数据靠谱， 安排。。。");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "嘿  有异常了不 -------> " + e.toString());
            }
        } else {
            // Overrides the true set by onFinished, so rectifySuccess ends up true only when the
            // distance was accepted. rectifyDistance is left as received.
            result.setRectifySuccess(false);

            ProtectManager.getInstance().log("纠偏结束： 纠偏数据也不靠谱，" +
                    " 还是用自己计的里程吧。。。 ---> 纠偏成功： " + rectifySuccess +
                    ", 起点正常： " + startLegal +
                    ", 终点正常: " + endLegal
            );
            Log.e(TAG, "纠偏结束： 纠偏数据也不靠谱，" +
                    " 还是用自己计的里程吧。。。 ---> 纠偏成功： " + rectifySuccess +
                    ", 起点正常： " + startLegal +
                    ", 终点正常: " + endLegal);
        }
        Log.e(TAG, "analysis finish return");
        // Reached on every path, including the empty-order path, so the caller always gets a
        // result.
        callback.onCallBack(result);
        ProtectManager.getInstance().log("纠偏结束： " + "result = " + result.toString());
    }

    private boolean isNearby(LatLng latLng1, LatLng latLng2) {
        try {
            // The line distance in metres is converted to kilometres at 4 decimals. Nearby means
            // under 1 km, so 999 m passes and 1000 m does not.
            if (NumberUtils.divideScaled(AMapUtils.calculateLineDistance(latLng1, latLng2), 1000, 4) < 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setExpectation(float expectKm, String startAddress, String endAddress) {
        this.expectKm = expectKm;

        LatLonPoint fromLatLng = null;
        LatLonPoint toLatLng = null;
        // If either address fails to convert, the coordinates not yet assigned keep whatever they
        // held before.
        try {
            fromLatLng = GeoUtils.toLatLonPoint(startAddress);
            toLatLng = GeoUtils.toLatLonPoint(endAddress);
            startLatLng = new LatLng(fromLatLng.getLatitude(), fromLatLng.getLongitude());
            endLatLng = new LatLng(toLatLng.getLatitude(), toLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动分析流程
     */
    public void analyze(String orderNo,MeterDao meterDao, MeterData cell, float averageSpeed,
                        String startAddress, String endAddress,RectifyCallback callback) {
        this.callback = callback;
        this.result = new MeterResult();

        this.totalMile = cell.getTotalMile();
        // The averageSpeed argument becomes expectKm here.
        setExpectation(averageSpeed, startAddress, endAddress);

        List<MeterData> meterCells = meterDao.queryListByOrderId(orderNo);
        // An empty order skips the service call and goes straight to a failed result with both
        // rates left at 0.
        if (meterCells.size() > 0) {
            lastCell = meterCells.get(meterCells.size() - 1);
            // Compares the first stored point with the geocoded start address.
            startLegal = isNearby(startLatLng, new LatLng(meterCells.get(0).latitude, meterCells.get(0).longitude));
            endLegal = isNearby(endLatLng, new LatLng(lastCell.latitude, lastCell.longitude));

            List<TraceLocation> lbsLocations = new ArrayList<>();
            int actualLocation = 0;
            Log.e(TAG, "分析数据： " + "meterCells.size = " + meterCells.size());
            for (MeterData meterCell : meterCells) {
                TraceLocation traceLocation = new TraceLocation();
                traceLocation.setLatitude(meterCell.latitude);
                traceLocation.setLongitude(meterCell.longitude);
                traceLocation.setTime(meterCell.gpsTime);
                traceLocation.setBearing(meterCell.bearing);
                traceLocation.setSpeed(meterCell.speed);
                lbsLocations.add(traceLocation);
                Log.e(TAG, "详细点集数据： " + "traceLocation = " + traceLocation.toString() + ", locationType = " + meterCell.getLocationType());
                // Only points with locationType 1 count toward gpsRate.
                if (meterCell.locationType == 1) {
                    actualLocation++;
                }
            }

            float gpsRate = 0;
            float aliveRate = 0;
            try {
                // Share of counted points to 3 decimals, for example 80 of 100 gives 0.8.
                gpsRate = (float) NumberUtils.divideScaled(actualLocation, lbsLocations.size(), 3);
                // Share of timed duration not lost. For example, totalTime 600 with losingTime 60
                // gives 0.9.
                aliveRate = (float) NumberUtils.divideScaled(
                        NumberUtils.subtract2(cell.totalTime, cell.getLosingTime()),
                        (double) cell.totalTime, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.setAliveTimeRate(aliveRate);
            result.setGpsRate(gpsRate);

            requestRectifiedTrace(lbsLocations);

        } else {
            finishRectify(false);
        }
    }


    @Override
    public void onFinished(int i, List<LatLng> list, int distance, int waitingTime) {
        Log.e(TAG, "纠偏成功：" + " distance = " + distance + ", waitingTime = " + waitingTime);

        for (LatLng linePoint : list) {
            Log.e(TAG, "纠偏成功的点：" + " linePoint = " + linePoint.latitude + "," + linePoint.longitude);
        }

        // The service distance is in metres and is stored in kilometres at 4 decimals, for example
        // 10800 becomes 10.8.
        result.setRectifyDistance(NumberUtils.divideScaled(distance, 1000, 4));
        // Provisional: finishRectify turns this back to false if the distance fails its checks.
        result.setRectifySuccess(true);

        finishRectify(true);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        Log.e(TAG, "纠偏失败：" + " " + s);
        // A failed request leaves the rectified distance at 0.
        result.setRectifyDistance(0);
        result.setRectifySuccess(false);

        finishRectify(false);
    }

    @Override
    public void onTraceProcessing(int i, int i1, List<LatLng> list) {

    }

    /**
     * Receives the single MeterResult that analyze created, after finishRectify has decided on it.
     */
    public interface RectifyCallback {
        void onCallBack(MeterResult result);
    }
}
