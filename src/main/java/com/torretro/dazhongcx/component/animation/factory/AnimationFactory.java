/*
 * Creates a WaveAnimation subclass by reflection, which needs a public no-argument constructor.
 */
package com.torretro.dazhongcx.component.animation.factory;

import com.torretro.dazhongcx.component.animation.effect.WaveAnimation;

public class AnimationFactory {
    public static <T extends WaveAnimation> T createAnimation(Class<T> clazz) {
        Class<T> c = null;
        T animation = null;
        try {
            c = (Class<T>) Class.forName(clazz.getName());
            animation = c.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }
}
