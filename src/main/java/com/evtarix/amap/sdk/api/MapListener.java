/*
 * Receives raw touch events on the map and the coordinates of each tap.
 */
package com.evtarix.amap.sdk.api;

import android.view.MotionEvent;

public interface MapListener {

    void onTouch(MotionEvent event);

    void onMapTapped(double lat, double lng);
}
