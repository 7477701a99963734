// Stand-in for the older AMap navi SDK's com.amap.api.navi.model.AMapNaviInfo: guidance progress in the
// old listener shape (remaining metres and seconds).
package com.amap.api.navi.model;

public class AMapNaviInfo {
    private final int pathRemainDistance;
    private final int pathRemainTime;

    public AMapNaviInfo(int pathRemainDistance, int pathRemainTime) {
        this.pathRemainDistance = pathRemainDistance;
        this.pathRemainTime = pathRemainTime;
    }

    public int getPathRemainDistance() { return pathRemainDistance; }

    public int getPathRemainTime() { return pathRemainTime; }
}
