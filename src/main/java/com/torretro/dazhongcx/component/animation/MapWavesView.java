/*
 * Draws expanding, fading circles centred in the view, like a pulsing ripple. start() emits a wave
 * at once and then one every config.interval ms through a runnable that reposts itself, while a
 * second runnable clears the running flag after config.stopDelay. Waves already emitted keep
 * animating until their duration ends. onDraw derives each wave's radius and alpha from its
 * elapsed time and keeps redrawing every 10 ms while any wave remains. All waves share one
 * ceiling, maxRadius, which comes from the view size unless the config fixes it.
 */
package com.torretro.dazhongcx.component.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.torretro.dazhongcx.component.animation.config.WaveConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MapWavesView extends View {

    private float maxRadius;
    private boolean running;

    private WaveConfig config;
    private long lastWaveTime;
    private List<Wave> waves = new LinkedList<>();
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    /**
     * Reposts itself only while running is true, so after stop() the chain ends at its next tick.
     */
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                postDelayed(this, config.interval);
            }
        }
    };

    public MapWavesView(Context context) {
        super(context);
    }

    public MapWavesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initConfig();
    }

    /**
     * Of the constructors, only the two-argument one calls this. A view built with the
     * one-argument constructor has no config until setConfig is called.
     */
    private void initConfig() {
        if (config == null)
            config = new WaveConfig.Builder().build();

        if (config.fixedRadius)
            maxRadius = config.initialRadius;
    }

    /**
     * Removing any pending stop first keeps a single stop queued, timed from the latest start.
     */
    private void scheduleStop() {
        removeCallbacks(stopRunnable);
        postDelayed(stopRunnable, config.stopDelay);
    }

    public void start() {
        if (!running) {
            running = true;
            waveRunnable.run();
            scheduleStop();
        }
    }

    public void setConfig(WaveConfig config) {
        this.config = config;
        initConfig();
    }

    /**
     * Only blocks new waves; existing waves still fade out in onDraw.
     */
    public void stop() {
        running = false;
    }

    public void reset() {
        running = false;
        waves.clear();
        removeCallbacks(stopRunnable);
        removeCallbacks(waveRunnable);
        invalidate();
    }

    /**
     * Drops calls made less than interval ms after the previous wave. The first call always passes
     * because lastWaveTime starts at 0.
     */
    public void addWave() {
        long time = System.currentTimeMillis();
        if (time - lastWaveTime < config.interval)
            return;
        Wave wave = new MapWavesView.Wave();
        waves.add(wave);
        invalidate();
        lastWaveTime = time;
    }


    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Wave> iterator = waves.iterator();
        while (iterator.hasNext()) {
            MapWavesView.Wave wave = iterator.next();
            float r = wave.getRadius();
            // Expired waves are removed while iterating, through the iterator, so the list ends up
            // holding only live waves.
            if (System.currentTimeMillis() - wave.startTime < config.duration) {
                config.paint.setAlpha(wave.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, config.paint);
            } else {
                iterator.remove();
            }
        }
        if (waves.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!config.fixedRadius) {
            // For example, a 600x800 view with maxRatio 0.9 gives 600 * 0.9 / 2 = 270.
            maxRadius = Math.min(w, h) * config.maxRatio / 2.0f;
        }
    }

    private class Wave {
        private long startTime;

        Wave() {
            startTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Alpha follows the radius's progress between minRadius and maxRadius. With a linear
            // interpolator, minRadius 90, maxRadius 300 and 1000 ms of a 2000 ms duration, the
            // radius is 195, f is 0.5 and alpha is (int) 127.5 = 127.
            float f = (getRadius() - config.minRadius) / (maxRadius - config.minRadius);
            return (int) (255 - config.interpolator.getInterpolation(f) * 255);
        }

        float getRadius() {
            float f = (System.currentTimeMillis() - startTime) * 1.0f / config.duration;
            return config.minRadius + config.interpolator.getInterpolation(f) * (maxRadius - config.minRadius);
        }
    }

}
