/*
 * Draws a driving route from a route-search DrivePath onto an AMap as one polyline plus markers.
 * draw either colors the line by traffic segment, using the TMC lists of every step, or, when
 * traffic coloring is off or no TMC data exists, draws a single-colored line through every step
 * polyline with a marker at each step start. In both cases it adds a marker for each through
 * point. getLatLngBounds supplies an area covering the start, end, current position and through
 * points. draw, updatePath and removeFromMap are synchronized on the overlay, and updatePath only
 * swaps the inputs, so a changed route shows only on the next draw.
 */
package com.evtarix.amap.sdk.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.evtarix.basebusiness.BaseBusinessResources;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteOverlay extends RouteOverlay {
    private DrivePath drivePath;
    private List<LatLonPoint> throughPoints;
    /**
     * Filled by draw from all steps in step order; it is cleared rather than replaced on each
     * draw.
     */
    private List<TMC> tmcs;// 路况
    /**
     * Holds one color per polyline segment and is rebuilt by drawTrafficLine on each call.
     */
    private List<Integer> colors;// 获取路况对应的颜色 路线的颜色
    /**
     * Markers for through points; draw appends to this list, and only removeFromMap removes the
     * markers and empties it.
     */
    private List<Marker> throughPointMarkers = new ArrayList<Marker>();
    private boolean throughPointIconVisible = true;
    private Context context;
    private boolean colorful = true;// 是否显示路况 默认显示
    /**
     * A width of 0 makes draw return without drawing anything.
     */
    private float width = (float) 25;

    public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                             LatLonPoint startPoint, LatLonPoint endPoint,
                             List<LatLonPoint> throughPointList) {
        // Start and end are converted once here; the through-point list is kept as the given list.
        super(context);
        this.context = context;
        this.aMap = amap;
        this.drivePath = drivePath;
        this.startLatLng = CoordinateUtil.toLatLng(startPoint);
        this.endLatLng = CoordinateUtil.toLatLng(endPoint);
        this.throughPoints = throughPointList;
    }

    /**
     * 设置是否显示路况
     */
    public void setIsColorfulline(boolean isColorful) {
        this.colorful = isColorful;
    }

    public synchronized void updatePath(DrivePath drivePath,
                                        LatLonPoint startPoint, LatLonPoint endPoint,
                                        List<LatLonPoint> throughPointList) {
        // Replaces the route inputs without touching anything already drawn; the new path appears
        // only on the next draw.
        this.drivePath = drivePath;
        this.startLatLng = CoordinateUtil.toLatLng(startPoint);
        this.endLatLng = CoordinateUtil.toLatLng(endPoint);
        this.throughPoints = throughPointList;
    }

    public void setCurrPoint(LatLng point) {
        // Used by getLatLngBounds, which leaves the current position out when it is null.
        currentLatLng = point;
    }

    @Override
    public float getRouteWidth() {
        return width;
    }

    public void setRouteWidth(float width) {
        this.width = width;
    }

    /**
     * 获取拥塞度对应的颜色
     */
    private int trafficColor(String status) {
        // Maps the traffic status text (smooth, slow, congested, severely congested) to a line
        // color. Both congestion levels share one red, and any other status falls back to the
        // smooth green. A null status throws NullPointerException.
        if (status.equals("畅通"))
            return Color.parseColor("#0fcd88");
        else if (status.equals("缓行"))
            return Color.parseColor("#ff9c00");
        else if (status.equals("拥堵"))
            return Color.parseColor("#ff4747");
        else if (status.equals("严重拥堵")) {
            return Color.parseColor("#ff4747");
        } else {
            return Color.parseColor("#0fcd88");
        }
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        // Only the listed points are included, not the route vertices, so a path that curves
        // beyond them can extend past these bounds.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startLatLng.latitude, startLatLng.longitude));
        b.include(new LatLng(endLatLng.latitude, endLatLng.longitude));

        if (currentLatLng != null) {
            b.include(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
        }

        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                b.include(new LatLng(throughPoints.get(i).getLatitude(),
                        throughPoints.get(i).getLongitude()));
            }
        }
        return b.build();
    }

    public void setThroughPointIconVisibility(boolean visible) {
        try {
            // The flag is stored first so that markers from later draws use it, then it is applied
            // to markers already on the map; any exception is printed and swallowed.
            throughPointIconVisible = visible;
            if (throughPointMarkers != null
                    && throughPointMarkers.size() > 0) {
                for (int i = 0; i < throughPointMarkers.size(); i++) {
                    Marker marker = throughPointMarkers.get(i);
                    marker.setVisible(visible);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new descriptor on each call, one for each through-point marker.
     */
    private BitmapDescriptor getThroughPointBitDes() {
        return BitmapDescriptorFactory.fromResource(BaseBusinessResources.drawable.amap_customer);
    }

    @Override
    public synchronized void removeFromMap() {
        try {
            // Base overlay items go first, then the through-point markers; clearing the list lets
            // the next draw start a fresh set instead of holding markers that were already
            // removed.
            super.removeFromMap();
            if (throughPointMarkers != null
                    && throughPointMarkers.size() > 0) {
                for (int i = 0; i < throughPointMarkers.size(); i++) {
                    throughPointMarkers.get(i).remove();

                }
                throughPointMarkers.clear();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Precondition: list is non-empty, because the first point of the first segment is read
     * directly; draw only calls this when at least one TMC exists.
     */
    private void drawTrafficLine(List<TMC> list) {
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.width(getRouteWidth());
        if (colors == null) {
            colors = new ArrayList<Integer>();
        } else {
            colors.clear();
        }
        // 最开始赋值
        colors.add(getDriveColor());
        // 添加起点
        mPolylineOptions.add(startLatLng);
        mPolylineOptions.add(CoordinateUtil
                .toLatLng(list.get(0).getPolyline().get(0)));
        // Each point after a segment's first adds one vertex and one color. Example: a single
        // segment of 3 points gives 5 vertices (start, p0, p1, p2, end) and 4 colors (drive, c, c,
        // drive), so start→p0 and p2→end use the drive color and the two inner segments use the
        // traffic color.
        for (int i = 0; i < list.size(); i++) {
            int tmpc = trafficColor(list.get(i).getStatus());
            List<LatLonPoint> tmcPoint = list.get(i).getPolyline();
            // 每段的第一个点不添加
            for (int j = 1; j < tmcPoint.size(); j++) {
                mPolylineOptions.add(CoordinateUtil
                        .toLatLng(tmcPoint.get(j)));
                colors.add(tmpc);
            }


        }
        // 添加终点
        colors.add(getDriveColor());
        mPolylineOptions.add(endLatLng);

        // Set only after colors is complete; its length is the vertex count minus one.
        mPolylineOptions.colorValues(colors);
        addPolyLine(mPolylineOptions);// 绘制轨迹
    }


    /**
     * Single-color fallback: start, every point of every step in order, then end. Each step also
     * gets a marker at its first point.
     */
    private void drawSteps() {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getDriveColor())
                .width(getRouteWidth());

        List<DriveStep> driveSteps = drivePath.getSteps();
        polylineOptions = polylineOptions.add(startLatLng);
        for (DriveStep step : driveSteps) {
            List<LatLonPoint> latLonPoints = step.getPolyline();
            // 添加每段路的标记点
            addStepMarker(step, CoordinateUtil.toLatLng(latLonPoints
                    .get(0)));

            for (LatLonPoint latlonpoint : latLonPoints) {
                polylineOptions = polylineOptions.add(CoordinateUtil
                        .toLatLng(latlonpoint));
            }
        }
        polylineOptions = polylineOptions.add(endLatLng);
        addPolyLine(polylineOptions);// 绘制轨迹
    }

    public synchronized void draw() {
        // Nothing is drawn without a map, with zero width, or without a path.
        if ((aMap == null) || (0 == width) || (null == drivePath)) {
            return;
        }
        if (tmcs == null) {
            tmcs = new ArrayList<TMC>();
        } else {
            tmcs.clear();
        }
        // Collects the traffic segments of all steps in step order.
        if (drivePath.getSteps() != null && drivePath.getSteps().size() > 0) {
            for (DriveStep step : drivePath.getSteps()) {
                List<TMC> tmp = step.getTMCs();
                tmcs.addAll(tmp);
            }
        }
        // Traffic coloring is used only when it is enabled and at least one TMC exists, which also
        // gives drawTrafficLine a non-empty list; only the fallback path adds step markers.
        if (!colorful || tmcs.size() <= 0) {
            drawSteps();
        } else {
            drawTrafficLine(tmcs);
        }
        // Markers are appended on each call, so a second draw without removeFromMap in between
        // adds another set.
        if (throughPoints != null && throughPoints.size() > 0) {
            for (LatLonPoint throughPoint : throughPoints) {
                throughPointMarkers.add(aMap.addMarker(new MarkerOptions()
                        .position(CoordinateUtil.toLatLng(throughPoint))
                        .visible(throughPointIconVisible)
                        .icon(getThroughPointBitDes())));
            }
        }
    }

    private void addStepMarker(DriveStep driveStep, LatLng position) {
        // The title holds the action and the road on two lines and the snippet holds the
        // instruction; visibility follows nodeIconVisible, and the icon is centered on the point.
        addStationMarker(new MarkerOptions()
                .position(position)
                .title("方向:" + driveStep.getAction() + "\n" + "道路:" + driveStep.getRoad())
                .snippet(driveStep.getInstruction()).visible(nodeIconVisible).anchor(0.5f, 0.5f)
                .icon(getDriveBitmapDescriptor()));
    }

}
