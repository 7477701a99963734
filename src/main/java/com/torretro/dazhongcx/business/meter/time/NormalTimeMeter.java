/*
 * Bills off-peak time. Once totalTime reaches packageTime, each off-peak call adds the seconds
 * since preTime to normalTime. The fee is normalTime times the per-minute normalTimeUnitPrice
 * turned into a per-second rate. A first call with no preTime only seeds it from startTime and
 * returns 0, and peak calls return the fee without adding time.
 */
package com.torretro.dazhongcx.business.meter.time;

import android.util.Log;

import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.MeterType;
import com.torretro.dazhongcx.business.meter.calculator.BaseFareCalculator;

/**
 * 非高峰时长计价器
 */
public class NormalTimeMeter extends BaseFareCalculator {

    public NormalTimeMeter(MeterType meterType, MeterConfig meterConfig) {
        super(meterType, meterConfig);
    }

    @Override
    public double computeFare(MeterData meterData, boolean isStandby) {
        if (meterData.preTime <= 0) {
            meterData.preTime = meterData.getStartTime();
            Log.e("lin - meter", "NormalTimeMeter --> mMeterCell = " + meterData.toString());
            Log.e("lin - meter", "滴答滴答： 平峰时间计时： 信息异常 没有初始时间啊 --> preTime = " + meterData.preTime);
            return 0;
        }

        if (!meterData.isPeak) {

            if (meterData.totalTime >= priceConfig.getPackageTime()) {
                // Seconds since the previous call, to 0 decimal places; the same delta goes to the
                // inherited addLostTime before it is added to normalTime.
                double deltT = NumberUtils.divideScaled(NumberUtils.subtract2(meterData.currentTime,
                        meterData.preTime), 1000.0, 0);
                addLostTime(meterData, deltT);
                meterData.normalTime = NumberUtils.add2(meterData.normalTime, deltT);
                Log.e("lin - meter", "滴答滴答： 平峰时间计时： 总计时 totalTime = " + meterData.totalTime  + ", dTime = " + deltT +
                        ", normalTime = " + meterData.normalTime);
            } else {
                Log.e("lin - meter", "滴答滴答： 平峰时间计时： 套餐时间内 --> 忽略哦~~~");
            }
            // preTime advances even inside the package time, so those seconds are never billed
            // later.
            meterData.preTime = meterData.currentTime;
            // totalTime, in seconds since startTime, is refreshed after the package check, so that
            // check sees the value left by the previous update.
            meterData.totalTime = NumberUtils.divideScaled(NumberUtils.subtract2(meterData.currentTime,
                    meterData.startTime), 1000.0, 0);

        } else {
            Log.e("lin - meter", "滴答滴答： 平峰时间计时： 非平峰时间 --> 忽略哦~~~");
        }
        // Example: 0.6 per minute gives 0.01 per second, and 300 s of normalTime gives a fee of
        // 3.0.
        double singleUnitPrice = NumberUtils.divideScaled(priceConfig.getNormalTimeUnitPrice(), 60.0, 4);
        double normalTimeFee = NumberUtils.multiply2(singleUnitPrice, meterData.normalTime);
        Log.e("lin - meter", "计价预览明细：平峰时长价 normalTimeFee = " + normalTimeFee);
        return normalTimeFee;
    }
}
