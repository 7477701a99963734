/*
 * Runs turn-by-turn navigation from a given start coordinate to a destination string inside its
 * own AMapNaviView. startNavigation records one start point and one end point, attaches this class
 * to the shared AMapNavi instance and configures the view. Once the SDK reports init success,
 * onInitNaviSuccess requests a drive route, and onCalculateRouteSuccess then starts navigation.
 * The host forwards lifecycle calls to the view. A few SDK events are translated into NaviListener
 * calls and the rest are ignored.
 */
package com.evtarix.amap.sdk.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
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
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.evtarix.amap.sdk.api.NaviApi;
import com.evtarix.amap.sdk.api.NaviListener;
import com.evtarix.amap.sdk.util.GeoUtils;

import java.util.ArrayList;

public class NaviController implements AMapNaviListener, AMapNaviViewListener, NaviApi {

    private AMapNavi naviInstance;
    private Context context;
    private AMapNaviView naviView;
    /**
     * Chooses night view options when setupNaviView runs.
     */
    private boolean nightMode = false;
    /**
     * Single-element lists rebuilt by each startNavigation and read by onInitNaviSuccess.
     */
    private ArrayList<NaviLatLng> startPoints, endPoints;
    private NaviListener naviListener;

    /**
     * The view is created at once so getNaviView can be attached before navigation starts. The
     * navigation engine is only obtained in startNavigation.
     */
    public NaviController(Context context) {
        this.context = context;
        naviView = new AMapNaviView(context);
    }

    @Override
    public void setNaviListener(NaviListener naviListener) {
        this.naviListener = naviListener;
    }

    /**
     * ground is parsed by GeoUtils. A destination that parses to null throws a
     * NullPointerException at getLatitude, before any listener is registered. The engine is
     * obtained with the context argument, while setupNaviView uses the field.
     */
    @Override
    public void startNavigation(Context context, Double lat, Double lng, String ground) {
        LatLonPoint endPoint = GeoUtils.toLatLonPoint(ground);
        startPoints = new ArrayList<NaviLatLng>();
        endPoints = new ArrayList<NaviLatLng>();
        startPoints.add(new NaviLatLng(lat, lng));
        endPoints.add(new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        // No route is requested here; calculation starts in onInitNaviSuccess.
        naviInstance = AMapNavi.getInstance(context);
        naviInstance.addAMapNaviListener(this);
        setupNaviView();
    }

    @Override
    public View getNaviView() {
        return naviView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        naviView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        naviView.onResume();
    }

    @Override
    public void onPause() {
        naviView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        naviView.onSaveInstanceState(bundle);
    }

    /**
     * The view is destroyed first, then navigation is stopped and the engine destroyed.
     * naviInstance is null if startNavigation never ran.
     */
    @Override
    public void onDestroy() {
        naviView.onDestroy();
        if (naviInstance != null) {
            naviInstance.stopNavi();
            naviInstance.destroy();
        }
    }

    /**
     * The cross view is a square crossSize px wide in the top-left corner, and tilt 20 sets the
     * camera pitch.
     */
    private void setupNaviView() {
        int crossSize = GeoUtils.getCrossViewSize(context);
        naviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setCrossLocation(new Rect(0, 0, crossSize, crossSize),
                null);
        if (nightMode) {
            options.setNaviNight(true);
        } else {
            options.setNaviNight(false);
        }
        options.setTilt(20);
        naviView.setViewOptions(options);
    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    /**
     * Cancelling navigation is reported to the listener as onArrived.
     */
    @Override
    public void onNaviCancel() {
        if (naviListener != null) {
            naviListener.onArrived();
        }
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    /**
     * The navigation text's type and content are passed on as onNaviError.
     */
    @Override
    public void onGetNavigationText(int i, String s) {
        if (naviListener != null) {
            naviListener.onNaviError(i, s);
        }
    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Navigation starts as soon as any route has been computed. naviInstance is set by then,
     * because this callback only follows startNavigation's registration.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        Log.e("GNaviAct - navi", "oncalculate success...");
        naviInstance.startNavi(1);
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * If strategyConvert throws, strategy stays 0 and the route is still requested. onNaviStarted
     * is sent right after the request, before the route has been computed.
     */
    @Override
    public void onInitNaviSuccess() {
        int strategy = 0;
        try {
            strategy = naviInstance.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        naviInstance.calculateDriveRoute(startPoints, endPoints, null, strategy);
        if (naviListener != null) {
            naviListener.onNaviStarted();
        }
    }

    /**
     * The value from onStartNavi is passed on as onStepChanged.
     */
    @Override
    public void onStartNavi(int i) {
        if (naviListener != null) {
            naviListener.onStepChanged(i);
        }
    }

    /**
     * No listener call is made when route calculation fails.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onArriveDestination() {
        if (naviListener != null) {
            naviListener.onNaviFinished();
        }
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    /**
     * The end of emulated navigation is reported as onRerouting.
     */
    @Override
    public void onEndEmulatorNavi() {
        if (naviListener != null) {
            naviListener.onRerouting();
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    /**
     * Init failure is reported as onNaviStopped, and no route is requested.
     */
    @Override
    public void onInitNaviFailure() {
        if (naviListener != null) {
            naviListener.onNaviStopped();
        }
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onScanViewButtonClick() {
    }
}
