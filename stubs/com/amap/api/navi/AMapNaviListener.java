// Stand-in for AMap navi SDK com.amap.api.navi.AMapNaviListener. The project implements it in two SDK
// generations (the legacy screens: onCalculateRouteSuccess(), onTrafficStatusUpdate(); the amap sdk
// wrapper: onCalculateRouteSuccess(int[]), onServiceAreaUpdate, ...). It declares the union, every
// method with an empty default, so each implementation's @Override compiles.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {
    default void onInitNaviFailure() {}

    default void onInitNaviSuccess() {}

    default void onStartNavi(int type) {}

    default void onTrafficStatusUpdate() {}

    default void onLocationChange(AMapNaviLocation location) {}

    default void onGetNavigationText(int type, String text) {}

    default void onGetNavigationText(String text) {}

    default void onEndEmulatorNavi() {}

    default void onArriveDestination() {}

    default void onArrivedWayPoint(int wayID) {}

    default void onCalculateRouteSuccess() {}

    default void onCalculateRouteSuccess(int[] routeIds) {}

    default void onCalculateRouteFailure(int errorCode) {}

    default void onReCalculateRouteForYaw() {}

    default void onReCalculateRouteForTrafficJam() {}

    default void onGpsOpenStatus(boolean enabled) {}

    default void onNaviInfoUpdate(NaviInfo naviInfo) {}

    default void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}

    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {}

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}

    default void showCross(AMapNaviCross cross) {}

    default void hideCross() {}

    default void showModeCross(AMapModelCross cross) {}

    default void hideModeCross() {}

    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

    default void hideLaneInfo() {}

    default void notifyParallelRoad(int parallelRoadType) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}

    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {}

    default void updateAimlessModeStatistics(AimLessModeStat stat) {}

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}

    default void onPlayRing(int type) {}
}
