package com.torretro.dazhongcx.business.meter;

import android.os.Looper;

import com.torretro.dazhongcx.business.meter.calculator.TimeSegment;
import com.torretro.dazhongcx.business.meter.mileage.LongDistanceFareCalculator;
import com.torretro.dazhongcx.business.meter.mileage.PeakHourFareCalculator;
import com.torretro.dazhongcx.business.meter.mileage.PeakMileageMeter;
import com.torretro.dazhongcx.business.meter.time.NormalTimeMeter;
import com.torretro.dazhongcx.business.meter.time.PeakTimeMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fare meter's rules (W10): time segments, the peak flag, the five calculators and their sum. */
@RunWith(RobolectricTestRunner.class)
public class FeeCalculatorTest {
    private static final long T0 = 1_800_000_000_000L;

    /** start 10, package 1 km / 5 s, long distance from 3 km; normal 0.6/min 2.0/km, peak 1.2/min 3.0/km, beyond 1.5/km */
    private static MeterConfig config() {
        MeterConfig c = new MeterConfig();
        c.setStartPrice(10);
        c.setPackageMileage(1);
        c.setPackageTime(5);
        c.setLongDistance(3);
        c.setNormalTimeUnitPrice(0.6);
        c.setPeakTimeUnitPrice(1.2);
        c.setNormalMileageUnitPrice(2.0);
        c.setPeakMileageUnitPrice(3.0);
        c.setMoreMileageUnitPrice(1.5);
        return c;
    }

    private static MeterData trip() {
        MeterData d = new MeterData();
        d.latitude = d.preLatitude = 38.9;
        d.longitude = d.preLongitude = 121.6;
        d.gpsTime = d.preGpsTime = T0;
        return d;
    }

    /** Moves the current fix north by the given degrees of latitude (0.0036 = 0.4 km), secs later. */
    private static void move(MeterData d, double dLat, int secs) {
        d.latitude += dLat;
        d.gpsTime += secs * 1000L;
    }

    @Test
    public void timeSegmentStartExclusiveEndInclusiveAcrossMidnight() {
        TimeSegment day = new TimeSegment("07:00:00", "09:00:00", 0, 0, 0, 1);
        assertFalse(day.isInRange(7, 0, 0));
        assertTrue(day.isInRange(7, 0, 1));
        assertTrue(day.isInRange(8, 30, 0));
        assertTrue(day.isInRange(9, 0, 0));
        assertFalse(day.isInRange(9, 0, 1));
        assertFalse(day.isInRange(6, 59, 59));
        TimeSegment night = new TimeSegment("22:00:00", "06:00:00", 0, 0, 0, 1);
        assertTrue(night.isInRange(23, 15, 0));
        assertTrue(night.isInRange(3, 0, 0));
        assertTrue(night.isInRange(6, 0, 0));
        assertFalse(night.isInRange(6, 0, 1));
        assertFalse(night.isInRange(22, 0, 0));
        assertTrue(night.isInRange(22, 0, 1));
        assertFalse(night.isInRange(12, 0, 0));
        TimeSegment hour = new TimeSegment("10:15:00", "10:45:00", 0, 0, 0, 1);
        assertTrue(hour.isInRange(10, 30, 0));
        assertFalse(hour.isInRange(11, 30, 0));
        assertFalse(hour.isInRange(10, 50, 0));
    }

    @Test
    public void peakFlagFollowsSegmentsAndFeeIsTheSumPlusStartPrice() {
        FeeCalculator calc = new FeeCalculator(Arrays.asList(new TimeSegment("00:00:00", "07:00:00", 0, 0, 0, 0),
                new TimeSegment("07:00:00", "09:00:00", 0, 0, 0, 1)), config());
        MeterData d = trip();
        calc.updatePeakFlag(d, 8, 0, 0);
        assertTrue(d.isPeak);
        calc.updatePeakFlag(d, 12, 0, 0);   // no segment: the flag stands
        assertTrue(d.isPeak);
        calc.updatePeakFlag(d, 6, 0, 0);
        assertFalse(d.isPeak);

        // stored figures, no time or movement since the last tick: 600 s x 0.01 + 300 s x 0.02 + 2 km x 2 + 1 km x 3 + 0
        d.startTime = T0;
        d.currentTime = d.preTime = T0 + 900000;
        d.totalTime = 900;
        d.normalTime = 600;
        d.peakTime = 300;
        d.totalMile = 2.5;
        d.normalMileage = 2;
        d.peakMileage = 1;
        assertEquals(19, calc.calculateFee(config(), d, true), 1e-9);
        assertEquals(29, d.totalFee, 1e-9);
    }

    @Test
    public void timeMetersBillAfterThePackageInTheirOwnPeriod() {
        MeterConfig c = config();
        NormalTimeMeter normal = new NormalTimeMeter(MeterType.NORMAL_TIMES, c);
        PeakTimeMeter peak = new PeakTimeMeter(MeterType.PEAK_TIMES, c);
        MeterData d = trip();
        d.startTime = T0;
        assertEquals(0, normal.calculateFare(d, true), 0);   // first tick seeds preTime
        assertEquals(T0, d.preTime);
        d.currentTime = T0 + 3000;
        assertEquals(0, normal.calculateFare(d, true), 0);   // inside the 5 s package
        d.currentTime = T0 + 8000;
        assertEquals(0, normal.calculateFare(d, true), 0);   // previous total 3 s < 5 s
        d.currentTime = T0 + 10000;
        assertEquals(0.02, normal.calculateFare(d, true), 1e-9);   // 2 s x round4(0.6/60)
        d.isPeak = true;
        d.currentTime = T0 + 40000;   // 30 s gap: billed as peak time and counted as lost
        assertEquals(0.02, normal.calculateFare(d, true), 1e-9);
        assertEquals(0.6, peak.calculateFare(d, true), 1e-9);
        assertEquals(30, d.peakTime, 0);
        assertEquals(30, d.losingTime, 0);
        assertEquals(40, d.totalTime, 0);
    }

    @Test
    public void normalMileageAfterThePackageUpToTheLongDistance() {
        MeterConfig c = config();
        PeakHourFareCalculator normal = new PeakHourFareCalculator(MeterType.NORMAL_MILES, c);
        LongDistanceFareCalculator more = new LongDistanceFareCalculator(MeterType.MORE_MILES, c);
        MeterData d = trip();
        for (int i = 0; i < 3; i++) {
            move(d, 0.0036, 20);
            normal.calculateFare(d, true);
        }
        assertEquals(1.2, d.totalMile, 0.005);
        assertEquals(0.2, d.normalMileage, 0.005);
        assertEquals(d.normalMileage * 2.0, normal.calculateFare(d, true), 1e-9);   // same fix again: nothing added
        d.isPeak = true;
        move(d, 0.0036, 20);
        normal.calculateFare(d, true);
        assertEquals(1.2, d.totalMile, 0.005);   // peak kilometres are not normal ones
        d.isPeak = false;
        for (int i = 0; i < 5; i++) {
            move(d, 0.0036, 20);
            normal.calculateFare(d, true);
            more.calculateFare(d, true);
        }
        assertEquals(2.0, d.normalMileage, 1e-9);   // capped: 3 - (0 + 1)
        assertTrue(d.totalMile > 3);
        assertEquals((d.totalMile - 3) * 1.5, more.calculateFare(d, true), 0.01);
    }

    @Test
    public void peakMileageOnlyInThePeak() {
        PeakMileageMeter peak = new PeakMileageMeter(MeterType.PEAK_MILES, config());
        MeterData d = trip();
        d.normalMileage = 0.5;
        d.totalMile = 1.5;
        move(d, 0.0036, 20);
        peak.calculateFare(d, true);
        assertEquals(0, d.peakMileage, 0);
        assertEquals(T0, d.preGpsTime);   // outside the peak the previous point stays
        d.isPeak = true;
        move(d, 0.0036, 20);
        double fee = peak.calculateFare(d, true);
        assertEquals(3.0 * d.peakMileage, fee, 1e-9);
        assertEquals(2.3006, d.totalMile, 0.001);   // both legs, measured from the last kept point
        assertEquals(0.8006, d.peakMileage, 0.001);   // 2.3006 - (0.5 + 1)
    }

    @Test
    public void validateMoveRejectsTooFastAndRoutesLongGaps() {
        PeakHourFareCalculator normal = new PeakHourFareCalculator(MeterType.NORMAL_MILES, config());
        MeterData d = trip();
        move(d, 0.0036, 5);   // 0.4 km in 5 s is over 180 km/h
        normal.calculateFare(d, true);
        assertEquals(0, d.totalMile, 0);
        assertEquals(d.gpsTime, d.preGpsTime);
        move(d, 0.0135, 120);   // 1.5 km in 2 min: plausible, but a gap; its driving route replaces the line
        normal.calculateFare(d, true);
        assertEquals(0, d.totalMile, 0);
        shadowOf(Looper.getMainLooper()).idle();
        move(d, 0, 1);
        normal.calculateFare(d, true);
        assertEquals(1.5011, d.totalMile, 0.002);
    }
}
