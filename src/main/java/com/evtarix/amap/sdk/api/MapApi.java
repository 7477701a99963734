/*
 * Contract for an embeddable map component. The host forwards its Android lifecycle callbacks and
 * places the returned View in its layout. It then drives the camera, the day/night and type modes,
 * markers, labels and overlays, and registers a MapListener for touch and tap input.
 */
package com.evtarix.amap.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface MapApi {

    void setOnDzcxMapListener(MapListener listener);

    View getMapView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void moveToLocation(Double lat, Double lng);

    void setMapDayOrNightMode(boolean night);

    void showMarker(Context context, String address, String type);

    void setTypeMode(int mapType);

    void clearOverlays();

    void showLabel(String label, int resId);

    void moveToLocationAtZoom(Double lat, Double lng, int zoom);

    void setFollowMove(boolean b);

    boolean isMapLoaded();

    void setMapShowType(int mapShowType);
}
