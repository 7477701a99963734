/*
 * Charges the off-peak ("normal") mileage. Steps are added to totalMile only while isPeak is
 * false. The billable part is min(totalMile, long-distance threshold) minus (peakMileage + package
 * mileage), stored in normalMileage, and the fare is normalMileage × the normal unit price.
 * Distance recovered by the base class's route search is added first. Once totalMile passes the
 * threshold, normalMileage is pinned at its cap and no further distance is accumulated here.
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
 * <p>
 * 描述：平峰里程计价
 * <p>
 */

public class PeakHourFareCalculator extends BaseFareCalculator {

    public PeakHourFareCalculator(MeterType meterType, MeterConfig priceConfig) {
        super(meterType, priceConfig);
    }

    @Override
    public double computeFare(MeterData meterData, boolean localCall) {
        // Non-positive coordinates mean there is no previous fix. The current fix is stored as the
        // previous one and 0 is returned.
        if(meterData.preLatitude <= 0 || meterData.preLongitude <= 0){
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;

            Log.e("jdoe - meter", "滴答滴答： 平峰里程计价 ： 没有前一个点的位置信息啊 信息异常 --> 返回");

            return 0;
        }
        // 有丢失的路程 加上最短路程
        if(lostDistance > 0){
            Log.e("jdoe - meter", "平峰里程计价  有丢失情况 加上最短距离：  mLostDistance： " + lostDistance);

            // lostDistance is added once and then zeroed, so a single route result is never
            // counted twice.
            meterData.totalMile = NumberUtils.add2(meterData.totalMile, lostDistance);
            //前面累计加上最短距离之后，重新初始化
            lostDistance = 0;

            // At or past the threshold, normalMileage is capped and the method returns early
            // without moving the previous point. Example: threshold 50, package 5, peakMileage 10
            // gives 35.
            if(meterData.totalMile >= priceConfig.getLongDistance()){
                meterData.normalMileage = NumberUtils.subtract2(priceConfig.getLongDistance(), NumberUtils.add2(meterData.peakMileage, priceConfig.getPackageMileage()));

                double normalFee = NumberUtils.multiply2(meterData.normalMileage, priceConfig.getNormalMileageUnitPrice());

                Log.e("jdoe - meter", "计价预览明细： normalFee = " + normalFee);

                return normalFee;
            }else{
                // Below the package mileage, normalMileage keeps its old value because the package
                // covers that distance.
                if(meterData.totalMile >= priceConfig.getPackageMileage()){
                    meterData.normalMileage = NumberUtils.subtract2(meterData.totalMile, NumberUtils.add2(meterData.peakMileage, priceConfig.getPackageMileage()));
                }
            }
        }

        // 同一个点的情况下，停车等待 不累计里程
        if(meterData.getPreGpsTime() == meterData.gpsTime){
            return NumberUtils.multiply2(meterData.normalMileage, priceConfig.getNormalMileageUnitPrice()); // 正常费计价
        }

        // During peak time, nothing is added here and the previous point is not advanced. The
        // first off-peak fix is therefore measured from the last point handled off-peak.
        if(!meterData.isPeak){
            // 表示在平峰范围内
            if(meterData.totalMile > priceConfig.getLongDistance()){    // 如果超里程，则不再累里程
                // Past the threshold, mileage stops growing. The previous point is not updated,
                // and the capped normalMileage is billed.
                meterData.normalMileage = NumberUtils.subtract2(priceConfig.getLongDistance(), NumberUtils.add2(meterData.peakMileage, priceConfig.getPackageMileage()));
                double normalPrice = NumberUtils.multiply2(meterData.normalMileage, priceConfig.getNormalMileageUnitPrice());  //正常费用
                Log.e("jdoe - meter", "滴答滴答： 平峰里程计价 ： 已超里程 --> 不计算距离 返回 normalMileage ---> " + meterData.normalMileage + ", normalPrice = " + normalPrice);
                return normalPrice;
            }

            double distance = NumberUtils.divideScaled(
                    AMapUtils.calculateLineDistance(
                            new LatLng(meterData.preLatitude, meterData.preLongitude),
                            new LatLng(meterData.latitude, meterData.longitude)), 1000, 4);
            Log.e("jdoe - meter", "滴答滴答：平峰里程计价中： latlng = " + meterData.latitude + "," + meterData.longitude + ", time = " + meterData.gpsTime
                    + ", preLatlng = " + meterData.preLatitude + "," + meterData.preLongitude + ", preTime = " + meterData.preGpsTime + ", lineDistance = " + distance);

            // The second argument is the elapsed whole seconds; the base class accepts steps under
            // seconds × 0.05 km.
            if(validateMove(meterData, distance, NumberUtils.divideScaled(meterData.gpsTime - meterData.preGpsTime, 1000, 0))){
                // 跟套餐公里算比较
                meterData.totalMile = NumberUtils.add2(meterData.totalMile, distance);

                if(meterData.totalMile >= priceConfig.getPackageMileage()){
                    // Example without the cap: totalMile 20, package 5, peakMileage 4 gives
                    // normalMileage 11. When totalMile has reached the threshold, the threshold
                    // replaces totalMile in this subtraction.
                    meterData.normalMileage = NumberUtils.subtract2(meterData.totalMile >= priceConfig.getLongDistance() ? priceConfig.getLongDistance() : meterData.totalMile, NumberUtils.add2(meterData.peakMileage, priceConfig.getPackageMileage()));
                }else{
                    Log.e("jdoe - meter", "滴答滴答： 平峰里程计价 : 套餐内 --> 不加里程哦~~~");
                }

                Log.e("jdoe - meter", "滴答滴答： 平峰里程 : " + meterData.normalMileage);
            }else{
                Log.e("jdoe - meter", "滴答滴答： 平峰里程计价 : 不合理移动 --> 忽略哦~~~");
            }
            // The previous point advances whether or not the step was accepted, so a rejected jump
            // is not measured again on the next fix.
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;
        }else{
            Log.e("jdoe - meter", "滴答滴答： 平峰里程计价 : 此时不在平峰范围内 --> 忽略哦~~~");
        }
        // Example: normalMileage 11 at a unit price of 2 gives 22.
        double normalPrice = NumberUtils.multiply2(meterData.normalMileage, priceConfig.getNormalMileageUnitPrice());

        Log.e("jdoe - meter", "计价预览明细： 平峰里程价： normalFee = " + normalPrice);

        return normalPrice;
    }
}
