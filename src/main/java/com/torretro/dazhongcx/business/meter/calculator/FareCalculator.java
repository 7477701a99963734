/*
 * Single-method contract that lets the meter ask any calculator for the fare from its current
 * MeterData.
 */
package com.torretro.dazhongcx.business.meter.calculator;

import com.torretro.dazhongcx.business.meter.MeterData;

/**
 * <p>
 * 计费服务接口
 *
 */

public interface FareCalculator {

    double calculateFare(MeterData meterData, boolean localCall);

}
