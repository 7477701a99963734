// Stand-in for AMap map SDK com.amap.api.maps.CameraUpdateFactory. Bounds updates centre the camera on
// the box and pick the Web-Mercator zoom (256 px tiles) at which the box fits the view minus padding;
// before the view has a size the zoom is kept.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                double y1 = mercatorY(bounds.southwest.latitude), y2 = mercatorY(bounds.northeast.latitude);
                LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((y1 + y2) / 2))),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                int aw = w - left - right, ah = h - top - bottom;
                float zoom = c.zoom;
                if (aw > 0 && ah > 0) {
                    double lngFrac = Math.max(1e-9, (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0);
                    double latFrac = Math.max(1e-9, (y2 - y1) / (2 * Math.PI));
                    double zx = Math.log(aw / (256.0 * lngFrac)) / Math.log(2);
                    double zy = Math.log(ah / (256.0 * latFrac)) / Math.log(2);
                    zoom = clampZoom((float) Math.min(zx, zy));
                }
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        });
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }
}
