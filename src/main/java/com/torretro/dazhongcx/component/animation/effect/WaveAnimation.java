/*
 * Base type for wave effects; a subclass binds view, then starts it.
 */
package com.torretro.dazhongcx.component.animation.effect;

import com.torretro.dazhongcx.component.animation.MapWavesView;

public abstract class WaveAnimation {

    protected MapWavesView view;

    public abstract void start();

}
