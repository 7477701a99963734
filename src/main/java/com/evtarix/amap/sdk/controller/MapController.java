/*
 * Owns a MapView and a RouteSearch and exposes them through MapApi. The host forwards lifecycle
 * calls, then picks a day or night style, drops start/end markers and asks for drive routes. Route
 * results arrive asynchronously in onDriveRouteSearched. That method either reports only a
 * distance, or draws or redraws one reused DriveRouteOverlay depending on routeMode. Location
 * fixes from the map update currentLocation, reach the listener, trigger a new query between
 * startPoint and endPoint, and rotate the location icon. aMap is fetched lazily from mapView by
 * clearOverlays, setMapDayOrNightMode or showMarker, so one of these must run before methods that
 * use aMap directly.
 */
package com.evtarix.amap.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evtarix.amap.sdk.MapUtils;
import com.evtarix.amap.sdk.api.MapApi;
import com.evtarix.amap.sdk.api.MapListener;
import com.evtarix.amap.sdk.api.ZoomListener;
import com.evtarix.amap.sdk.overlay.DriveRouteOverlay;
import com.evtarix.amap.sdk.util.GeoUtils;
import com.evtarix.amap.sdk.util.MapResources;
import com.evtarix.amap.sdk.util.StyleCache;
import com.evtarix.basebusiness.BaseBusinessResources;
import com.ixdevan.util.AndroidUtils;

public class MapController
        implements
        AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener,
        RouteSearch.OnRouteSearchListener,
        MapApi {

    /**
     * Null until fetched from mapView. It is reassigned from MapUtils calls, which return the same
     * map they were given.
     */
    private AMap aMap;
    private Context context;
    private MapView mapView;
    private Marker startMarker;
    private Marker endMarker;
    private RouteSearch routeSearch;
    private MapListener mapEventListener;
    private DriveRouteOverlay routeOverlay;
    /**
     * Set by moveToLocationAtZoom and showLabel. Once both are non-null, every location fix
     * requests a new route between them.
     */
    private LatLonPoint endPoint, startPoint;
    /**
     * When non-null, onMyLocationChange rotates the location icon and onDestroy releases it.
     */
    private MapResources mapResources;
    /**
     * Last known position, taken from moveToLocation or a location fix. In routeMode 0 it is
     * handed to the overlay as the current point.
     */
    private LatLng currentLocation;
    /**
     * Used, negated, as the icon rotation when a fix reports a bearing of exactly 0.
     */
    private float rotationAngle;

    /**
     * A background style load sets this to false until its style is applied, so uncached loads
     * started meanwhile do nothing.
     */
    private boolean styleLoading = true;
    /**
     * Holds the last value given to setFollowMove; isMapLoaded returns it.
     */
    private boolean followMove = true;
    private boolean nightStyleApplied = false;
    /**
     * When true, the next successful drive result only reports its distance, and this flag is then
     * cleared. showMarker still sends its query but skips the markers.
     */
    private boolean isDistanceOnly;
    /**
     * Selects how onDriveRouteSearched draws. Mode 1 frames both ends only when the overlay is
     * first created. Mode 0 marks the current location and re-frames on every result. Any other
     * value draws nothing.
     */
    private int routeMode = 0;
    /**
     * Picks the padding in zoomToBounds. Type 2 gives a wide left margin, type 3 (the default)
     * gives large top and bottom margins, and any other value gives no padding.
     */
    private int mapShowType = 3;
    /**
     * Chooses between the night and day start/end icons in showMarker.
     */
    private boolean isNight;
    private ZoomListener distanceCallback;

    /**
     * The route listener is registered here, so every query from this controller, from showMarker
     * or from location fixes, ends in onDriveRouteSearched. context must be an Activity if a style
     * may have to be read from disk, because loadStyle casts it to post back to the UI thread.
     */
    public MapController(Context context) {
        this.context = context;
        mapView = new MapView(context);
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mapView.onSaveInstanceState(bundle);
    }

    /**
     * Overlay markers are removed before mapView.onDestroy. context is cleared last, so addMarker,
     * zoomToBounds and style loading must not be called after this.
     */
    @Override
    public void onDestroy() {
        if (mapResources != null){
            mapResources.release();
        }
        if (routeOverlay != null){
            routeOverlay.removeMarkers();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (context != null){
            context = null;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mapEventListener != null) {
            mapEventListener.onTouch(motionEvent);
        }
    }

    /**
     * First reapplies the location style, which also recentres on DEFAULT_LOCATION, and then
     * applies the custom style. data is whatever StyleCache returned for the file and is passed as
     * the style path. Type 1 also subscribes this controller to location fixes.
     */
    private void applyCustomStyle(String data, String styleId, int type) {
        aMap = MapUtils.applyMyLocationStyle(aMap);
        aMap.setCustomMapStyleID(styleId);
        aMap.setCustomMapStylePath(data);
        aMap.setMapCustomEnable(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // This must follow the MapUtils call, which turns the location button on; the false here
        // overrides it.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setOnMapTouchListener(this);
        if (type == 1) {
            aMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * Resets the map: bitmap location style, zoom level 12, no zoom or location buttons, and
     * subscriptions to touch and location events. It does not remove markers or the route overlay.
     */
    @Override
    public void clearOverlays() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap = MapUtils.applyMyLocationStyleWithBitmap(context, aMap);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * A cached style is applied at once on the calling thread. Otherwise the file is read on a
     * worker thread, and runOnUiThread brings applyCustomStyle back to the UI thread, as on the
     * cached path.
     */
    private void loadStyle(final String fileName,
                                 final String styleId,
                                 final int type) {
        final String data = StyleCache.get("style_data", fileName);
        if (data != null) {
            applyCustomStyle(data, styleId, type);
        } else {
            // 缓存中没有样式文件时在子线程中加载，只加载一次
            new Thread() {
                @Override
                public void run() {
                    // Example: night is requested and then day before the night file has loaded.
                    // The second thread sees false and returns, so only the night style is applied
                    // and the day request is dropped.
                    if (styleLoading) {
                        styleLoading = false;
                        final String data = StyleCache.load(context, "style_data", fileName);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyCustomStyle(data, styleId, type);
                                styleLoading = true;
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Starts from the MapUtils marker, then swaps in the icon for resource id point and anchors it
     * at bottom centre so the pin's tip sits on latLng. aMap must already be non-null.
     */
    private Marker addMarker(LatLng latLng, int point) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), point));
        MarkerOptions markerOptions = MapUtils.createMarkerOptions(latLng, context);
        markerOptions.icon(bitmapDescriptor);
        markerOptions.anchor(0.5f, 1f);
        markerOptions.position(latLng);
        return aMap.addMarker(markerOptions);
    }

    /**
     * Centres and then zooms to level 17 as two separate camera moves. If following is off
     * (isMapLoaded false), it turns following back on.
     */
    @Override
    public void moveToLocation(Double lat, Double lng) {
        currentLocation = new LatLng(lat, lng);
        if (currentLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLocation));
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        if (!isMapLoaded()) {
            setFollowMove(true);
        }
    }

    @Override
    public void setMapDayOrNightMode(boolean isNight) {
        // aMap is fetched here as well, since this may be the first call that needs it after
        // onCreate.
        this.isNight = isNight;
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Both branches pass type 1, so either style also registers for location fixes once it is
        // applied.
        if (isNight) {
            nightStyleApplied = true;
            loadStyle("night_style.data", "c7261a63eab3b29c1905d1fc24ec1e71", 1);
        } else {
            nightStyleApplied = false;
            loadStyle("day_style.data", "fe66d2cf9fc9b751017b38c87fbeb639", 1);
        }
    }

    /**
     * The route query is sent before the isDistanceOnly check, so distance-only calls still query;
     * the answer comes later in onDriveRouteSearched. The context argument is not used here;
     * addMarker uses the field.
     */
    @Override
    public void showMarker(Context context, String start, String end) {
        LatLonPoint from = GeoUtils.toLatLonPoint(start);
        LatLonPoint to = GeoUtils.toLatLonPoint(end);
        if (routeSearch != null) {
            RouteSearch.DriveRouteQuery driveRouteQuery = MapUtils.buildDriveQuery(from, to, null);
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }
        if (isDistanceOnly){
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap = MapUtils.applyMyLocationStyle(aMap);
        }
        // Markers are added only when both strings parse to non-null points.
        if (from != null && to != null) {
            if (isNight) {
                addMarker(new LatLng(from.getLatitude(), from.getLongitude()), BaseBusinessResources.drawable.night_start);
                addMarker(new LatLng(to.getLatitude(), to.getLongitude()), BaseBusinessResources.drawable.night_end);
            } else {
                addMarker(new LatLng(from.getLatitude(), from.getLongitude()), BaseBusinessResources.drawable.amap_start);
                addMarker(new LatLng(to.getLatitude(), to.getLongitude()), BaseBusinessResources.drawable.amap_end);
            }
        }
    }

    /**
     * The builder includes both points, so either corner order works. Padding is given in dp and
     * converted to px. For example, type 3 reserves 150 dp at the top and 250 dp at the bottom.
     * The call takes its arguments in left, right, top, bottom order, unlike the top-first
     * declarations above.
     */
    public void zoomToBounds(double latitude1, double longitude1,
                                    double latitude2, double longitude2) {
        LatLng northeast = new LatLng(latitude1, longitude1);
        LatLng southwest = new LatLng(latitude2, longitude2);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(southwest);
        builder.include(northeast);
        int top = 0, bottom = 0, left = 0, right = 0;
        if (mapShowType == 2) {
            top = GeoUtils.dp2px(context, 60);
            bottom = GeoUtils.dp2px(context, 50);
            left = GeoUtils.dp2px(context, 500);
            right = GeoUtils.dp2px(context, 55);
        } else if (mapShowType == 3) {
            top = GeoUtils.dp2px(context, 150);
            bottom = GeoUtils.dp2px(context, 250);
            left = GeoUtils.dp2px(context, 30);
            right = GeoUtils.dp2px(context, 30);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                left, right, top, bottom));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        if (i == 1000) {// 1000 表示成功
            // Only the first path of a result is used.
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                // Distance-only mode consumes one result. It clears the flag and hands the path's
                // distance to distanceCallback, which must be set, and returns before any drawing.
                if (isDistanceOnly){
                    isDistanceOnly = false;
                    float distance = drivePath.getDistance();
                    distanceCallback.onZoomChanged(distance);
                    return;
                }
                // Here the camera is framed only when the overlay is first created. Later results
                // replace the path in the same overlay and keep the current camera.
                if (routeMode == 1) {
                    Log.d("mapsdk", "===================>进行中路线规划成功！");
                    if (routeOverlay == null) {
                        routeOverlay = new DriveRouteOverlay(context, aMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                        routeOverlay.setNodeIconVisibility(false);
                        routeOverlay.setRouteWidth(AndroidUtils.dp2px(6.0F));
                        zoomToBounds(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude(),
                                driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude());
                    } else {
                        // One overlay is reused across results; its markers are cleared before the
                        // new path is set and drawn.
                        routeOverlay.removeMarkers();
                        routeOverlay.updatePath(drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                    }
                    routeOverlay.draw();
                } else if (routeMode == 0) {
                    Log.d("mapsdk", "===================>抢单中路线规划成功！");
                    if (routeOverlay == null) {
                        routeOverlay = new DriveRouteOverlay(context, aMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                    } else {
                        routeOverlay.removeMarkers();
                        routeOverlay.updatePath(drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                    }
                    // The current point is passed only once a location is known.
                    if (currentLocation != null) {
                        routeOverlay.setCurrPoint(currentLocation);
                    }
                    routeOverlay.setRouteWidth(AndroidUtils.dp2px(6.0F));
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.draw();
                    // Unlike mode 1, this re-frames the camera on every result, including the
                    // re-queries sent on each location fix.
                    routeOverlay.zoomToSpan(0);
                }
            } else {
                Log.d("mapsdk", "===================>对不起，没有搜索到相关数据！");
            }
        } else if (i == 27) {
            Log.d("mapsdk", "===================>搜索失败,请检查网络连接！");
        } else if (i == 32) {
            Log.d("mapsdk", "===================>key验证无效");
        } else {
            Log.d("mapsdk", "===================>未知错误，请稍后重试!" + "错误码为" + i);
        }
    }

    /**
     * Only drive routes are requested, so the other route callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Each fix updates currentLocation and passes its coordinates to the listener's onMapTapped.
     * If both endpoints are set, a query with strategy 2 is sent per fix, which is about every
     * 5000 ms given the MapUtils interval.
     */
    @Override
    public void onMyLocationChange(Location location) {
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (mapEventListener != null) {
            mapEventListener.onMapTapped(location.getLatitude(), location.getLongitude());
        }
        if (routeSearch != null && startPoint != null && endPoint != null) {
            RouteSearch.DriveRouteQuery driveRouteQuery = MapUtils.buildDriveQueryWithStrategy(startPoint, endPoint,
                    null, 2);
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }
        if (mapResources != null) {
            float angle = location.getBearing();
            // A bearing of exactly 0 falls back to rotationAngle. For example, bearing 0 with
            // rotationAngle 90 rotates by -90, and bearing 45 rotates by -45.
            if (angle == 0.0f) {
                aMap.setMyLocationRotateAngle(-rotationAngle);
            } else {
                aMap.setMyLocationRotateAngle(-angle);
            }
        }
    }

    @Override
    public void setMapShowType(int type) {
        this.mapShowType = type;
    }

    /**
     * Moves no camera. It records startPoint and adds a start marker only the first time, and only
     * when resId is positive. Later calls move startPoint but keep the first marker.
     */
    @Override
    public void moveToLocationAtZoom(Double lat, Double lng, int resId) {
        startPoint = new LatLonPoint(lat, lng);
        if (startPoint != null && startMarker == null && resId > 0) {
            startMarker = addMarker(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), resId);
        }
    }

    /**
     * endPoint becomes null when the string does not parse, which stops the per-fix re-queries.
     * The end marker is added once, only for a positive resId.
     */
    @Override
    public void showLabel(String endOrLatLon, int resId) {
        endPoint = GeoUtils.toLatLonPoint(endOrLatLon);
        if (endPoint != null && endMarker == null && resId > 0) {
            endMarker = addMarker(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()), resId);
        }
    }

    /**
     * The current style is changed in place, so this has an effect only after a style has been set
     * on aMap. The flag is stored either way.
     */
    @Override
    public void setFollowMove(boolean followMove) {
        this.followMove = followMove;
        if (aMap != null && aMap.getMyLocationStyle() != null) {
            // 2：跟随定位点移动；5：定位点旋转，地图不移动
            MyLocationStyle myLocationStyle =
                    aMap.getMyLocationStyle().myLocationType(followMove ? 2 : 5);
            aMap.setMyLocationStyle(myLocationStyle);
        }
    }

    /**
     * Reports followMove, not whether the map has finished loading.
     */
    @Override
    public boolean isMapLoaded() {
        return followMove;
    }

    @Override
    public void setTypeMode(int routeMode) {
        this.routeMode = routeMode;
    }

    /**
     * This listener receives touch events and the coordinates of each location fix.
     */
    @Override
    public void setOnDzcxMapListener(MapListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    @Override
    public View getMapView() {
        return mapView;
    }
}
