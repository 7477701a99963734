/*
 * Static helpers that build AMap configuration objects. Two methods install the same my-location
 * style on a map: one takes the icon from a resource id, the other from a decoded bitmap. Another
 * builds circle options that share the same stroke and fill colours, one builds a centred marker,
 * and two wrap a start/end pair plus optional waypoints into a drive-route query. No state is kept
 * between calls except the three constants, so the methods can be called in any order. The style
 * methods change the map they are given and return that same map.
 */
package com.evtarix.amap.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.evtarix.basebusiness.BaseBusinessResources;

import java.util.List;

public class MapUtils {

    /**
     * Translucent blue outline, shared by the location accuracy circle and getCircleOptions so the
     * two look alike.
     */
    private final static int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Alpha is 10 out of 255, so the fill is almost transparent.
     */
    private final static int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Fixed coordinate used to centre the camera. Both style methods move there every time they
     * run, so calling either again recentres the map.
     */
    private final static LatLng DEFAULT_LOCATION = new LatLng(31.231706, 121.472644);

    /**
     * The style is set on the map before setMyLocationEnabled(true) turns the layer on. The icon
     * comes straight from the resource id, so no Context is needed.
     */
    public static AMap applyMyLocationStyle(AMap aMap) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);// 定位点随方向旋转，地图不移动到中心
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(BaseBusinessResources.drawable.map_icon_car_taxi));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        // Refresh interval in milliseconds: 5000 means a location update roughly every 5 s.
        myLocationStyle.interval(5000);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(DEFAULT_LOCATION));
        aMap.setMyLocationEnabled(true);
        return aMap;
    }

    /**
     * Same style as applyMyLocationStyle, but the icon is decoded into a Bitmap through the given
     * context's resources, so context must be non-null.
     */
    public static AMap applyMyLocationStyleWithBitmap(Context context, AMap aMap) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);// 定位点随方向旋转，地图不移动到中心
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), BaseBusinessResources.drawable.map_icon_car_taxi)));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.interval(5000);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(DEFAULT_LOCATION));
        aMap.setMyLocationEnabled(true);
        return aMap;
    }

    /**
     * Returns a new options object on each call with stroke width 1. Callers still have to set a
     * centre and radius before adding it to a map.
     */
    public static CircleOptions getCircleOptions() {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1f);
        circleOptions.fillColor(FILL_COLOR);
        circleOptions.strokeColor(STROKE_COLOR);
        return circleOptions;
    }

    /**
     * The icon is centred on the point with anchor 0.5, 0.5. MapController.addMarker starts from
     * this result and then replaces the icon and anchor.
     */
    public static MarkerOptions createMarkerOptions(LatLng latLng, Context context) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), BaseBusinessResources.drawable.navi_map_gps_locked));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitmapDescriptor);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        return markerOptions;
    }

    /**
     * Passes null for the avoid-area list and an empty avoid-road string. points may be null for
     * no waypoints. The strategy is fixed at 5; buildDriveQueryWithStrategy lets the caller choose
     * it.
     */
    public static RouteSearch.DriveRouteQuery buildDriveQuery(LatLonPoint from, LatLonPoint to, List<LatLonPoint> points) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        return new RouteSearch.DriveRouteQuery(fromAndTo, 5, points, null, "");
    }

    public static RouteSearch.DriveRouteQuery buildDriveQueryWithStrategy(LatLonPoint from, LatLonPoint to, List<LatLonPoint> points, int strategy) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        return new RouteSearch.DriveRouteQuery(fromAndTo, strategy, points, null, "");
    }
}
