// Stand-in for the old AMap location SDK 1.x com.amap.api.location.LocationManagerProxy (used by the
// legacy screens and services). Each requestLocationData runs an AMapLocationClient: fixes fed through
// LocationFeed every minTime ms (minTime -1 = once), skipped while closer than minDistance metres to
// the fix last handed to that listener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final Map<AMapLocationListener, AMapLocationClient> requests = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, final float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(minTime == -1);
        option.setInterval(minTime);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            private Location last;

            @Override
            public void onLocationChanged(AMapLocation location) {
                if (last != null && minDistance > 0 && last.distanceTo(location) < minDistance) return;
                last = location;
                listener.onLocationChanged(location);
            }
        });
        requests.put(listener, client);
        client.startLocation();
    }

    public void removeUpdates(AMapLocationListener listener) {
        AMapLocationClient client = requests.remove(listener);
        if (client != null) client.onDestroy();
    }

    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    public void destroy() {
        for (AMapLocationClient client : requests.values()) client.onDestroy();
        requests.clear();
    }
}
