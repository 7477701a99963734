package com.torretro.dazhongcx.service;

import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.analysis.MeterResult;
import com.torretro.dazhongcx.db.MeterDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** W10 end of trip: MeterService.buildResult turns the meter's figures (or the corrected trace) into the fare sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class MeterServiceTest {

    private static MeterResult build(MeterResult analysis) throws Exception {
        MeterConfig c = new MeterConfig();
        c.setStartPrice(10);
        c.setLongDistance(5);
        c.setNormalTimeUnitPrice(0.6);
        c.setPeakTimeUnitPrice(1.2);
        c.setNormalMileageUnitPrice(2.0);
        c.setPeakMileageUnitPrice(3.0);
        c.setMoreMileageUnitPrice(1.5);
        MeterData d = new MeterData();
        d.normalMileage = 1.5;
        d.peakMileage = 0.5;
        d.totalMile = 3.0;
        d.normalTime = 100;
        d.peakTime = 50;
        d.totalFee = 16.4;
        MeterService service = Robolectric.buildService(MeterService.class).create().get();
        Method m = MeterService.class.getDeclaredMethod("buildResult", MeterConfig.class, MeterData.class, MeterResult.class, MeterResult.class);
        m.setAccessible(true);
        MeterResult result = new MeterResult();
        m.invoke(service, c, d, result, analysis);
        return result;
    }

    @Test
    public void meterFiguresWhenTheCorrectionIsRejected() throws Exception {
        MeterResult analysis = new MeterResult();
        analysis.setGpsRate(0.9f);
        MeterResult r = build(analysis);
        assertFalse(r.isRectifySuccess());
        assertEquals(1.5, r.getNormalDistance(), 1e-9);
        assertEquals(0.5, r.getPeakDistance(), 1e-9);
        assertEquals(2.0, r.getTotalDistance(), 1e-9);
        assertEquals(4.5, r.getTotalDistancePrice(), 1e-9);   // 1.5 x 2 + 0.5 x 3
        assertEquals(1.0, r.getNormalTimePrice(), 1e-9);   // 100 s x 0.01
        assertEquals(1.0, r.getPeakTimePrice(), 1e-9);   // 50 s x 0.02
        assertEquals(16.5, r.getTotalFee(), 1e-9);
        assertEquals(16.4, r.getOriginFee(), 1e-9);
        assertEquals(0.9f, r.getGpsRate(), 0);
    }

    @Test
    public void correctedDistanceBeyondTheLongDistance() throws Exception {
        MeterResult analysis = new MeterResult();
        analysis.setRectifySuccess(true);
        analysis.setRectifyDistance(7);
        MeterResult r = build(analysis);
        assertTrue(r.isRectifySuccess());
        assertEquals(2, r.getLongDistance(), 1e-9);   // 7 - 5
        assertEquals(0.5, r.getPeakDistance(), 1e-9);   // the meter's peak kilometres
        assertEquals(4.5, r.getNormalDistance(), 1e-9);   // the rest
        assertEquals(7, r.getTotalDistance(), 1e-9);
        assertEquals(9 + 1.5 + 3, r.getTotalDistancePrice(), 1e-9);
        assertEquals(10 + 2 + 13.5, r.getTotalFee(), 1e-9);
        assertEquals(3.0, r.getOriginTotalDistance(), 1e-9);
    }

    @Test
    public void storedMeterRowReadsBackBearingAndLocationType() {
        MeterDao dao = new MeterDao(RuntimeEnvironment.getApplication());
        MeterData d = new MeterData();
        d.orderId = "M1";
        d.setBearing(90f);
        d.setLocationType(2);
        dao.insert(d);
        MeterData newest = dao.queryByOrderId("M1");
        MeterData listed = dao.queryListByOrderId("M1").get(0);
        assertEquals(90f, newest.getBearing(), 0);
        assertEquals(2, newest.getLocationType());
        assertEquals(90f, listed.getBearing(), 0);
        assertEquals(2, listed.getLocationType());
    }
}
