/*
 * Computes a trip fare by summing five fare strategies built from one MeterConfig, and marks a
 * MeterData as peak or normal from a list of time segments. The constructor builds the strategies
 * and registers them in a synchronized list. Each calculateFee call walks that list, adds up the
 * strategy results, and writes the sum plus the start price into the data's totalFee. refreshMeter
 * stamps the current time and parses its hour, minute and second. Only on second zero, or when the
 * caller forces it, does it hand them to updatePeakFlag, which decides the peak flag that
 * calculateFee's callers pass back in.
 */
package com.torretro.dazhongcx.business.meter;

import android.util.Log;

import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.business.meter.calculator.FareCalculator;
import com.torretro.dazhongcx.business.meter.calculator.TimeSegment;
import com.torretro.dazhongcx.business.meter.mileage.LongDistanceFareCalculator;
import com.torretro.dazhongcx.business.meter.mileage.PeakHourFareCalculator;
import com.torretro.dazhongcx.business.meter.mileage.PeakMileageMeter;
import com.torretro.dazhongcx.business.meter.time.NormalTimeMeter;
import com.torretro.dazhongcx.business.meter.time.PeakTimeMeter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FeeCalculator {

    /**
     * SimpleDateFormat is not thread-safe, so refreshMeter formats under a lock on this shared
     * instance; the fixed pattern puts hour at index 11-12, minute at 14-15 and second at 17-18.
     */
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<FareCalculator> strategies;
    private MeterConfig priceConfig;
    private List<TimeSegment> periodRules;

    private FareCalculator normalTimeStrategy;
    private FareCalculator peakTimeStrategy;
    private FareCalculator normalMileStrategy;
    private FareCalculator peakMileStrategy;
    private FareCalculator moreMileStrategy;

    /**
     * Numbers each calculateFee call so its start and elapsed-time log lines can be paired.
     */
    private AtomicInteger counter = new AtomicInteger(0);

    public FeeCalculator(List<TimeSegment> periodRules, MeterConfig priceConfig) {
        this.periodRules = periodRules;
        this.priceConfig = priceConfig;
        // The strategies are summed in the order added below, so adding or removing one here
        // changes every fare.
        strategies = Collections.synchronizedList(new ArrayList<FareCalculator>());

        normalTimeStrategy = new NormalTimeMeter(MeterType.NORMAL_TIMES, this.priceConfig);
        peakTimeStrategy = new PeakTimeMeter(MeterType.PEAK_TIMES, this.priceConfig);
        normalMileStrategy = new PeakHourFareCalculator(MeterType.NORMAL_MILES, this.priceConfig);
        peakMileStrategy = new PeakMileageMeter(MeterType.PEAK_MILES, this.priceConfig);
        moreMileStrategy = new LongDistanceFareCalculator(MeterType.MORE_MILES, this.priceConfig);

        strategies.add(normalTimeStrategy);
        strategies.add(peakTimeStrategy);
        strategies.add(normalMileStrategy);
        strategies.add(peakMileStrategy);
        strategies.add(moreMileStrategy);
    }

    /**
     * 计算费用
     *
     * @param meterData 计费数据
     * @param isPeak    是否高峰
     * @return 最新费用
     */
    public double calculateFee(MeterConfig priceConfig, MeterData meterData, boolean isPeak) {

        // Start time for the elapsed-milliseconds log line written after the sum.
        long s = System.currentTimeMillis();

        long count = counter.incrementAndGet();

        Log.i("DZMeter", "计价 " + count + " 开始时间 ->" + s);

        double totalNowFee = 0;
        for (FareCalculator strategy : strategies) {
            // Each strategy prices the same data under the same peak flag, and its result is added
            // to the running total.
            totalNowFee = NumberUtils.add2(strategy.calculateFare(meterData, isPeak), totalNowFee);
        }

        // The start price comes from the priceConfig argument, not the constructor's config, and
        // is included only in meterData.totalFee, not in the return value; e.g. strategies summing
        // 12.5 with a start price of 10 store 22.5 and return 12.5.
        meterData.totalFee = NumberUtils.add2(totalNowFee, priceConfig.getStartPrice()); // 合计
        Log.i("DZMeter", "计价 " + count + " 耗时时间 ->" + (System.currentTimeMillis() - s) + "毫秒");
        return totalNowFee;
    }

    public MeterData refreshMeter(MeterData meterData) {
        // Overload that refreshes the peak flag only when the clock is on second zero.
        return refreshMeter(meterData, false);
    }

    /**
     * 刷新高峰时段标记
     *
     * @param meterData 计费数据
     * @return 最新计费数据
     */
    public MeterData refreshMeter(MeterData meterData, boolean isPeak) {

        // This timestamp is both stored on the data and used for the peak check below.
        meterData.currentTime = System.currentTimeMillis();

        // 标识当前时段属于高峰时段还是普通时段
        String currentTime;
        synchronized (dateFormat) {
            currentTime = dateFormat.format(meterData.currentTime);
        }
        // Relies on the yyyy-MM-dd HH:mm:ss layout: "HH" sits at index 11-12, so substring(11, 13)
        // yields the 24-hour hour.
        int hour = Integer.parseInt(currentTime.substring(11, 13));
        int minute = Integer.parseInt(currentTime.substring(14, 16));
        int second = Integer.parseInt(currentTime.substring(17, 19));

        // Peak status is re-evaluated once a minute, on the tick whose second is 0, or on every
        // call when isPeak is true; other calls leave the flag as it was.
        if (second == 0 || isPeak) {
            updatePeakFlag(meterData, hour, minute, second);
        }
        return meterData;
    }

    public void updatePeakFlag(MeterData meterCell, final int hour, final int minute, final int secode) {
        // Every matching segment overwrites the flag, so when segments overlap the last match in
        // the list wins; if none match, the flag keeps its previous value.
        for (TimeSegment timeSegment : periodRules) {
            if (timeSegment.isInRange(hour, minute, secode)) {
                // Only a getIsPeek value of 1 means peak; any other value sets the flag to normal.
                if (timeSegment.getIsPeek() == 1) {
                    meterCell.setPeak(true);
                } else {
                    meterCell.setPeak(false);
                }
                Log.e("jdoe - meter", "------ 修改一次计价参数  ---------- meterCell isPeak = " + meterCell.isPeak);
            }
        }
    }
}
