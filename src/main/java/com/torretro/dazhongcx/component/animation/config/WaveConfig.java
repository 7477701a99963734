/*
 * Holds the settings MapWavesView reads directly: paint, timings in ms, radius bounds and
 * interpolator. The Builder keeps its own copy of each setting, starting from the same defaults as
 * the no-argument constructor, and build() copies them into a new WaveConfig. The Paint is passed
 * by reference, so every config built from one Builder shares a single Paint, and setStyle or
 * setColor change that shared object.
 */
package com.torretro.dazhongcx.component.animation.config;

import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class WaveConfig {
    public Paint paint;
    /**
     * Milliseconds after start() before new waves stop being emitted.
     */
    public long stopDelay;
    /**
     * Radius every wave starts from; alpha is 255 at this radius.
     */
    public float minRadius;
    /**
     * Used as maxRadius only when fixedRadius is true.
     */
    public float initialRadius;
    /**
     * Milliseconds a wave takes to grow from minRadius to maxRadius before it is removed.
     */
    public long duration;
    /**
     * Fraction of the view's smaller side used as the maximum wave diameter. It is ignored when
     * fixedRadius is true.
     */
    public float maxRatio;
    public Interpolator interpolator;
    /**
     * Minimum milliseconds between two waves.
     */
    public int interval;
    public boolean fixedRadius;

    public static class Builder {

        public Paint paint;
        public long stopDelay;
        public float minRadius;
        public float initialRadius;
        public long duration;
        public float maxRatio;
        public Interpolator interpolator;
        public int interval;
        public boolean fixedRadius;
        public Builder() {
            // These defaults match the WaveConfig constructor, so a plain build() equals new
            // WaveConfig() apart from the Paint object.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.stopDelay = 1000;
            this.minRadius = 0;
            this.initialRadius = 0;
            this.fixedRadius = false;
            this.duration = 2000;
            this.interval = 500;
            this.maxRatio = 0.85f;
            this.interpolator = new LinearInterpolator();
        }

        public WaveConfig.Builder setStopDelay(long stopDelay) {
            this.stopDelay = stopDelay;
            return this;
        }

        public WaveConfig.Builder setMinRadius(float minRadius) {
            this.minRadius = minRadius;
            return this;
        }

        public WaveConfig.Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public WaveConfig.Builder setStyle(Paint.Style style) {
            paint.setStyle(style);
            return this;
        }

        public WaveConfig.Builder setMaxRatio(float maxRatio) {
            this.maxRatio = maxRatio;
            return this;
        }

        public WaveConfig.Builder setColor(int color) {
            paint.setColor(color);
            return this;
        }

        public WaveConfig.Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public WaveConfig build() {
            WaveConfig scanConfig = new WaveConfig();
            copyTo(scanConfig);
            return scanConfig;
        }

        /**
         * Package-private, so only code in this package can copy into an existing config.
         */
        void copyTo(WaveConfig config) {
            config.stopDelay = this.stopDelay;
            config.minRadius = this.minRadius;
            config.initialRadius = this.initialRadius;
            config.duration = this.duration;
            config.maxRatio = this.maxRatio;
            config.interpolator = this.interpolator;
            config.interval = this.interval;
            config.fixedRadius = this.fixedRadius;
            config.paint = this.paint;
        }
    }

    public WaveConfig() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopDelay = 1000;
        minRadius = 0;
        initialRadius = 0;
        fixedRadius = false;
        duration = 2000;
        interval = 500;
        maxRatio = 0.85f;
        interpolator = new LinearInterpolator();
    }
}
