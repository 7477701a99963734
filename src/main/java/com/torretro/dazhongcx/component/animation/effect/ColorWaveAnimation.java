/*
 * Sets up a MapWavesView with filled circles in a given colour string and starts it.
 */
package com.torretro.dazhongcx.component.animation.effect;

import android.graphics.Color;
import android.graphics.Paint;

import com.torretro.dazhongcx.component.animation.MapWavesView;
import com.torretro.dazhongcx.component.animation.config.WaveConfig;

public class ColorWaveAnimation extends WaveAnimation{
    public WaveAnimation setup(MapWavesView waveView, String color) {
        this.view = waveView;
        // 180/2 is integer division, giving a minimum radius of 90. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse. Wave emission stops after 20 s.
        WaveConfig config = new WaveConfig.Builder().setStyle(Paint.Style.FILL)
                .setColor(Color.parseColor(color)).setStopDelay(20000).setInterval(1000)
                .setDuration(2000).setMinRadius(180/2).setMaxRatio(0.9f).build();
        view.setConfig(config);
        return this;
    }

    @Override
    public void start() {
        // Calling start before setup does nothing, because view is still null.
        if (view != null){
            view.start();
        }
    }
}
