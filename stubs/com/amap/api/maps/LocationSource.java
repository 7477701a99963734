// Stand-in for AMap map SDK com.amap.api.maps.LocationSource: a caller-supplied location source for the
// map's my-location layer (activated when my-location is enabled).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
