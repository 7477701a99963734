package com.evtarix.amap.sdk.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.evtarix.basebusiness.BaseBusinessResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层基类：管理路线折线和途经节点标记
 */
public class RouteOverlay {

    protected List<Marker> stationMarkers = new ArrayList<Marker>();
    protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
    protected LatLng startLatLng;
    protected LatLng endLatLng;
    protected LatLng currentLatLng;
    protected AMap aMap;
    protected Context mContext;
    protected boolean nodeIconVisible = true;

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * 移除路线折线和节点标记
     */
    public void removeFromMap() {
        removeMarkers();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 移除节点标记
     */
    public void removeMarkers() {
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(BaseBusinessResources.drawable.map_icon_car_taxi);
    }

    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startLatLng.latitude, startLatLng.longitude));
        b.include(new LatLng(endLatLng.latitude, endLatLng.longitude));
        return b.build();
    }

    /**
     * 移动镜头到路线范围，padding为四周留白（像素）
     */
    public void zoomToSpan(int padding) {
        if (startLatLng != null && endLatLng != null && aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), padding));
        }
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    public float getRouteWidth() {
        return 18f;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }
}
