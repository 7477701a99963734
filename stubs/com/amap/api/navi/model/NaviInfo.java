// Stand-in for AMap navi SDK com.amap.api.navi.model.NaviInfo: guidance progress (metres, seconds).
package com.amap.api.navi.model;

public class NaviInfo {
    private final NaviLatLng coord;
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final int curStep;
    private final int curStepRetainDistance;

    public NaviInfo(NaviLatLng coord, int pathRetainDistance, int pathRetainTime, int curStep, int curStepRetainDistance) {
        this.coord = coord;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.curStep = curStep;
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public NaviLatLng getCoord() { return coord; }

    public int getPathRetainDistance() { return pathRetainDistance; }

    public int getPathRetainTime() { return pathRetainTime; }

    public int getCurStep() { return curStep; }

    public int getCurStepRetainDistance() { return curStepRetainDistance; }
}
