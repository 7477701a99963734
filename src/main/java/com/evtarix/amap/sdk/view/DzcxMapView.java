package com.evtarix.amap.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtarix.amap.sdk.api.MapListener;
import com.evtarix.amap.sdk.controller.MapController2;

/**
 * 地图控件：内部持有MapController2并显示其地图View
 */
public class DzcxMapView extends FrameLayout {

    private MapController2 mapController;

    public DzcxMapView(Context context) {
        this(context, null);
    }

    public DzcxMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzcxMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapController = new MapController2(context);
        addView(mapController.getMapView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MapController2 getDzcxMapSdk() {
        return mapController;
    }

    public void setOnDzcxMapListener(MapListener listener) {
        mapController.setOnDzcxMapListener(listener);
    }

    /**
     * 显示起点到终点的路线，坐标为"经度,纬度"
     */
    public void showRoute(Context context, String start, String end) {
        mapController.showMarker(context, start, end);
    }

    public void destroy() {
        mapController.onDestroy();
    }
}
