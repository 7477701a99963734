// Stand-in for AMap map SDK com.amap.api.maps.AMap, the map object of a MapView. It draws nothing and
// keeps what the code sets: markers, lines, camera, styles, listeners. With my-location enabled it
// takes fixes from the LocationSource set, or else from its own AMapLocationClient (interval of the
// MyLocationStyle), moves the camera for the following types and calls OnMyLocationChangeListener.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean locationSourceActive;
    private AMapLocationClient locationClient;
    private final AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private boolean myLocationEnabled;
    private Location myLocation;
    private float myLocationRotateAngle;
    private OnMapTouchListener onMapTouchListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private String customMapStyleID;
    private String customMapStylePath;
    private boolean mapCustomEnable;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !myLocationEnabled) return;
            myLocation = location;
            int type = myLocationStyle.getMyLocationType();
            if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
                camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing);
            }
            if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
        }
    };

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    // ---- camera ----

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Not in AMap: the lines on this map, for runs and tests. */
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    // ---- my location ----

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style == null) return;
        myLocationStyle = style;
        locationOption.setInterval(style.getInterval());
    }

    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }

    public void setMyLocationType(int type) {
        myLocationStyle.myLocationType(type);
    }

    public void setMyLocationRotateAngle(float angle) { myLocationRotateAngle = angle; }

    public void setLocationSource(LocationSource source) {
        if (source == locationSource) return;
        stopLocating();
        locationSource = source;
        if (myLocationEnabled) startLocating();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) startLocating();
        else stopLocating();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public Location getMyLocation() { return myLocation; }

    private void startLocating() {
        if (locationSource != null) {
            if (!locationSourceActive) {
                locationSourceActive = true;
                locationSource.activate(myLocationListener);
            }
            return;
        }
        if (locationClient == null) {
            Context context = view.getContext().getApplicationContext();
            locationClient = new AMapLocationClient(context != null ? context : view.getContext());
            locationOption.setInterval(myLocationStyle.getInterval());
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    myLocationListener.onLocationChanged(location);
                }
            });
        }
        locationClient.startLocation();
    }

    private void stopLocating() {
        if (locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    // ---- listeners and styles ----

    public void setOnMapTouchListener(OnMapTouchListener listener) { onMapTouchListener = listener; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setCustomMapStyleID(String styleId) { customMapStyleID = styleId; }

    public void setCustomMapStylePath(String path) { customMapStylePath = path; }

    public void setMapCustomEnable(boolean enable) { mapCustomEnable = enable; }

    // ---- used by MapView ----

    void dispatchTouch(MotionEvent event) {
        if (onMapTouchListener != null) onMapTouchListener.onTouch(event);
    }

    void destroy() {
        stopLocating();
        myLocationEnabled = false;
        clear();
    }
}
