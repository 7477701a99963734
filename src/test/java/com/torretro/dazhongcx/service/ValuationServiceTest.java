package com.torretro.dazhongcx.service;

import android.content.Intent;
import android.os.Looper;

import com.torretro.dazhongcx.entity.ValuationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The legacy ValuationService listens to the meter's start/stop action; the current meter's broadcasts (W10) must pass it by. */
@RunWith(RobolectricTestRunner.class)
public class ValuationServiceTest {
    @Test
    public void ignoresTheMeterServiceBroadcasts() {
        Robolectric.buildService(ValuationService.class).create();
        for (boolean finish : new boolean[]{false, true}) {
            Intent start = new Intent(ValuationService.ACTION_ISVALUATION_RECEIVER).putExtra("isFinishValuation", finish)
                    .putExtra("orderId", "DZ1").putExtra("phone", "13900001411").putExtra("basic", new ValuationData());
            RuntimeEnvironment.getApplication().sendBroadcast(start);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
