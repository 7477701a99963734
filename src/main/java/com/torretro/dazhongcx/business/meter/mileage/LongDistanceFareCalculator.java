/*
 * Charges the mileage beyond the long-distance threshold. Once totalMile exceeds priceConfig's
 * long distance, each new fix adds its validated straight-line step to totalMile. moreMile is then
 * recomputed as totalMile minus the threshold, and the fare is moreMile × the extra-mileage unit
 * price. Below the threshold, this calculator neither adds distance nor moves the previous point,
 * and it returns the fare for whatever moreMile already holds.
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
 * 描述：超里程（长途）里程计价
 * <p>
 *
 */

public class LongDistanceFareCalculator extends BaseFareCalculator {

    public LongDistanceFareCalculator(MeterType meterType, MeterConfig priceConfig) {
        super(meterType, priceConfig);
    }

    @Override
    public double computeFare(MeterData meterData, boolean localCall) {

        // Coordinates that are not positive count as "no previous fix". The current fix is stored
        // as the previous one, and 0 is charged for this call.
        if(meterData.preLatitude <= 0 || meterData.preLongitude <= 0){
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;

            Log.e("jdoe - meter", "滴答滴答： 超里程计价 ： 没有前一个点的位置信息啊 信息异常 --> 返回");

            return 0;
        }
        if(meterData.totalMile > priceConfig.getLongDistance()){

            // Consumes the route length found by the base class's callback exactly once. Example:
            // threshold 50, totalMile 52.5, lostDistance 1.2 gives totalMile 53.7 and moreMile
            // 3.7.
            if(lostDistance > 0){ // 有丢失的路程 加上最短路程
                Log.e("jdoe - meter", "长途里程计价  有丢失情况 加上最短距离：  mLostDistance： " + lostDistance);

                meterData.totalMile = NumberUtils.add2(meterData.totalMile, lostDistance);
                //前面累计加上最短距离之后，重新初始化
                lostDistance = 0;
                meterData.moreMile = NumberUtils.subtract2(meterData.totalMile, priceConfig.getLongDistance());
            }

            // 同一个点的情况下，停车等待 不累计里程
            if(meterData.getPreGpsTime() == meterData.gpsTime){
                return NumberUtils.multiply2(meterData.moreMile, priceConfig.getMoreMileageUnitPrice());
            }

            // AMap's straight-line distance in metres, converted to kilometres with 4 decimals.
            double distance = NumberUtils.divideScaled(
                    AMapUtils.calculateLineDistance(
                            new LatLng(meterData.preLatitude, meterData.preLongitude),
                            new LatLng(meterData.latitude, meterData.longitude)), 1000, 4);
            Log.e("jdoe - meter", "滴答滴答：超里程计价中： latlng = " +
                    meterData.latitude+","+meterData.longitude + ", time = " + meterData.gpsTime
                    + ", preLatlng = " +
                    meterData.preLatitude+","+meterData.preLongitude + ", preTime = " + meterData.preGpsTime +
                    ", lineDistance = " + distance);

            // Elapsed milliseconds become whole seconds for the plausibility check. For example, 5
            // s allows up to 0.25 km, so a 0.2 km step is added.
            if(validateMove(meterData, distance, NumberUtils.divideScaled(meterData.gpsTime - meterData.preGpsTime, 1000, 0))){
                meterData.totalMile = NumberUtils.add2(meterData.totalMile, distance);
                meterData.moreMile = NumberUtils.subtract2(meterData.totalMile, priceConfig.getLongDistance());
                Log.e("jdoe - meter", "滴答滴答： 超里程 : " + meterData.getMoreMile());
            }else{
                Log.e("jdoe - meter", "滴答滴答： 超里程计价 : 不合理移动 --> 忽略哦~~~");
            }

            // The previous point advances even after a rejected step, so the next step is measured
            // from this fix rather than from an older one.
            meterData.preLatitude = meterData.latitude;
            meterData.preLongitude = meterData.longitude;
            meterData.preGpsTime = meterData.gpsTime;
        }else{
            Log.e("jdoe - meter", "滴答滴答： 超里程计价 : 小于超里程范围内 --> 忽略哦~~~");
        }
        // Example: moreMile 3.7 at a unit price of 2.5 gives 9.25.
        double price = NumberUtils.multiply2(meterData.moreMile, priceConfig.getMoreMileageUnitPrice());

        Log.e("jdoe - meter", "计价预览明细： 长途里程价：longFee = " + price);

        return price;
    }
}
