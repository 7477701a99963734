// Stand-in for AMap navi SDK com.amap.api.navi.AMapNaviViewOptions: settings of the navi view, kept as set.
package com.amap.api.navi;

import android.graphics.Rect;

public class AMapNaviViewOptions {
    private Rect crossLocationPortrait;
    private Rect crossLocationLandscape;
    private boolean naviNight;
    private int tilt = 35;

    public void setCrossLocation(Rect portrait, Rect landscape) {
        crossLocationPortrait = portrait;
        crossLocationLandscape = landscape;
    }

    public Rect getCrossLocationPortrait() { return crossLocationPortrait; }

    public Rect getCrossLocationLandscape() { return crossLocationLandscape; }

    public void setNaviNight(boolean naviNight) { this.naviNight = naviNight; }

    public boolean isNaviNight() { return naviNight; }

    public void setTilt(int tilt) { this.tilt = tilt; }

    public int getTilt() { return tilt; }
}
