// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviPath: a calculated drive route, the
// straight legs through its points; length in metres, time in seconds.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final List<NaviLatLng> wayPoints;
    private final int allLength;
    private final int allTime;
    private final int strategy;

    public AMapNaviPath(List<NaviLatLng> coordList, List<NaviLatLng> wayPoints, int allLength, int allTime, int strategy) {
        this.coordList = coordList;
        this.wayPoints = wayPoints;
        this.allLength = allLength;
        this.allTime = allTime;
        this.strategy = strategy;
    }

    public List<NaviLatLng> getCoordList() { return coordList; }

    public NaviLatLng getStartPoint() { return coordList.get(0); }

    public NaviLatLng getEndPoint() { return coordList.get(coordList.size() - 1); }

    public List<NaviLatLng> getWayPoint() { return wayPoints; }

    public int getAllLength() { return allLength; }

    public int getAllTime() { return allTime; }

    public int getStrategy() { return strategy; }
}
