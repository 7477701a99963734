/*
 * Callback that receives the map's new zoom level as a float.
 */
package com.evtarix.amap.sdk.api;

public interface ZoomListener {
    void onZoomChanged(float zoom);
}
