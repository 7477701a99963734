package com.evtarix.amap.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.amap.api.services.core.LatLonPoint;

/**
 * 坐标与尺寸工具
 */
public class GeoUtils {

    /**
     * "经度,纬度" 转 LatLonPoint，格式不对时返回null
     */
    public static LatLonPoint toLatLonPoint(String lonLat) {
        if (TextUtils.isEmpty(lonLat)) {
            return null;
        }
        String[] values = lonLat.split(",");
        if (values.length < 2) {
            return null;
        }
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(values[0].trim());
            lat = Double.parseDouble(values[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return new LatLonPoint(lat, lon);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 导航路口放大图边长：屏幕短边的一半
     */
    public static int getCrossViewSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / 2;
    }
}
