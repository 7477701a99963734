/*
 * Computes the peak-period mileage fee for each GPS fix from the shared MeterData, which holds the
 * previous fix (preLatitude, preLongitude, preGpsTime) and the running totalMile, normalMileage
 * and peakMileage in kilometres. A first fix with no usable previous point only seeds that point.
 * Any inherited lostDistance is folded into totalMile once, before the fix itself is handled.
 * During peak, each accepted move adds straight-line distance to totalMile. peakMileage then
 * becomes the part of totalMile, capped at longDistance, that lies beyond normalMileage plus
 * packageMileage. Apart from the seeding call, the fee returned is peakMileage times
 * peakMileageUnitPrice, outside peak as well.
 */
package com.torretro.dazhongcx.business.meter.mileage;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.MeterType;
import com.torretro.dazhongcx.business.meter.calculator.BaseFareCalculator;

/**
 * 高峰里程计价器
 */
public class PeakMileageMeter extends BaseFareCalculator {

    public PeakMileageMeter(MeterType meterType, MeterConfig meterConfig) {
        super(meterType, meterConfig);
    }

    @Override
    public double computeFare(MeterData meterData, boolean isStandby) {
        // A non-positive previous latitude or longitude counts as no previous point: the current
        // fix becomes the previous one and 0 is returned, so distance is measured only from the
        // second fix on.
        if (meterData.preLatitude <= 0 || meterData.preLongitude <= 0) {
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;
            Log.e("lin - meter", "滴答滴答： 高峰里程计价 ： 没有前一个点的位置信息啊 信息异常 --> 返回");
            return 0;
        }

        // Pending lost distance from the base class is added once and then cleared; if totalMile
        // is still under packageMileage, peakMileage keeps its old value.
        if (lostDistance > 0) {
            Log.e("lin - meter", "平峰里程计价  有规划出来的 丢失最短距离：  mLostDistance： " + lostDistance);
            meterData.totalMile = NumberUtils.add2(meterData.totalMile, lostDistance);
            lostDistance = 0;
            // Example: longDistance 8, normalMileage 2 and packageMileage 3 give peakMileage 8 -
            // (2 + 3) = 3, however far totalMile goes past 8.
            if (meterData.totalMile >= priceConfig.getLongDistance()) {
                //超里程了
                meterData.peakMileage = NumberUtils.subtract2(priceConfig.getLongDistance(), NumberUtils.add2(meterData.normalMileage, priceConfig.getPackageMileage()));
                double peakMileageFee = NumberUtils.multiply2(meterData.peakMileage, priceConfig.getPeakMileageUnitPrice());
                Log.e("lin - meter", "计价预览明细： peakFee = " + peakMileageFee);
                return peakMileageFee;
            } else if (meterData.totalMile >= priceConfig.getPackageMileage()) {
                meterData.peakMileage = NumberUtils.subtract2(meterData.totalMile, NumberUtils.add2(meterData.normalMileage, priceConfig.getPackageMileage()));
            }
        }

        // A fix with the same GPS time as the previous one adds no distance and only returns the
        // fee for the current peakMileage.
        if (meterData.getPreGpsTime() == meterData.gpsTime) {
            double peakMileageFee = NumberUtils.multiply2(meterData.peakMileage,
                    priceConfig.getPeakMileageUnitPrice());
            return peakMileageFee;
        }

        if (meterData.isPeak) {
            // Past longDistance no more distance is measured, and the previous point is not
            // advanced.
            if (meterData.totalMile > priceConfig.getLongDistance()) {
                //超里程了
                meterData.peakMileage = NumberUtils.subtract2(priceConfig.getLongDistance(), NumberUtils.add2(meterData.normalMileage, priceConfig.getPackageMileage()));
                double peakMileageFee = NumberUtils.multiply2(meterData.peakMileage, priceConfig.getPeakMileageUnitPrice());
                Log.e("lin - meter", "滴答滴答： 高峰里程计价 ： 已超里程 --> 不计算距离 返回 peakMileage ---> " + meterData.peakMileage
                        + ", peakFee = " + peakMileageFee);
                return peakMileageFee;
            }
            // straight-line distance in kilometres between the previous and current point
            double lineDistance = NumberUtils.divideScaled(AMapUtils.calculateLineDistance(
                    new LatLng(meterData.preLatitude, meterData.preLongitude),
                    new LatLng(meterData.latitude, meterData.longitude)), 1000.0, 4);
            Log.e("lin - meter", "滴答滴答：高峰里程计价中： latlng = " + meterData.latitude  + "," + meterData.longitude  +
                    ", time = " + meterData.gpsTime    + ", preLatlng = " + meterData.preLatitude + "," + meterData.preLongitude  +
                    ", preTime = " + meterData.preGpsTime  + ", lineDistance = " + lineDistance);

            // Seconds between the two fixes, to 0 decimal places; validateMove uses them with the
            // distance to decide whether the move is accepted.
            double deltT = NumberUtils.divideScaled(meterData.gpsTime - meterData.preGpsTime, 1000.0, 0);
            if (validateMove(meterData, lineDistance, deltT)) {
                meterData.totalMile = NumberUtils.add2(meterData.totalMile, lineDistance);
                if (meterData.totalMile >= priceConfig.getPackageMileage()) {
                    // Capping at longDistance keeps peakMileage from growing past it; e.g.
                    // totalMile 6, longDistance 8, normalMileage 1 and packageMileage 3 give 6 -
                    // (1 + 3) = 2 km.
                    double realMileage = meterData.totalMile >= priceConfig.getLongDistance() ? priceConfig.getLongDistance() : meterData.totalMile;
                    meterData.peakMileage = NumberUtils.subtract2(realMileage, NumberUtils.add2(meterData.normalMileage, priceConfig.getPackageMileage()));
                } else {
                    Log.e("lin - meter", "滴答滴答： 高峰里程计价 : 套餐内 --> 不加哦~~~");
                }
                Log.e("lin - meter", "滴答滴答： 高峰里程 : " + meterData.peakMileage);
            } else {
                Log.e("lin - meter", "滴答滴答： 高峰里程计价 : 不合理移动 --> 忽略哦~~~");
            }
            // The previous point is advanced whether or not the move was accepted, so a rejected
            // jump is not measured again on the next fix.
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;
        } else {
            Log.e("lin - meter", "滴答滴答： 高峰里程计价 : 此时不在高峰范围内 --> 忽略哦~~~");
        }
        // Outside peak, peakMileage is left unchanged, so the fee already earned is still
        // returned.
        double peakMileageFee = NumberUtils.multiply2(meterData.peakMileage, priceConfig.getPeakMileageUnitPrice());
        Log.e("lin - meter", "计价预览明细： 高峰里程价：peakMileage = " + peakMileageFee);
        return peakMileageFee;
    }
}
