/*
 * Thin facade over the MapApi contract. Its constructor creates a MapController for the given
 * context, and each public method forwards its arguments unchanged, returning the result where
 * there is one. Callers follow the same lifecycle order and listener wiring they would use with
 * MapApi directly.
 */
package com.evtarix.amap.sdk.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evtarix.amap.sdk.api.MapApi;
import com.evtarix.amap.sdk.api.MapListener;

public class MapController2 {

    /**
     * Set once in the constructor and never replaced, so every call reaches the same map instance.
     */
    private MapApi mapApi;

    public MapController2(Context context) {
        mapApi = new MapController(context);
    }

    public void setOnDzcxMapListener(MapListener listener) {
        this.mapApi.setOnDzcxMapListener(listener);
    }

    public View getMapView() {
        return this.mapApi.getMapView();
    }

    public void onCreate(Bundle savedInstanceState) {
        this.mapApi.onCreate(savedInstanceState);
    }

    public void onResume() {
        this.mapApi.onResume();
    }

    public void onPause() {
        this.mapApi.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        this.mapApi.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        this.mapApi.onDestroy();
    }

    public void moveToLocation(Double lat, Double lng) {
        this.mapApi.moveToLocation(lat, lng);
    }

    public void setMapDayOrNightMode(boolean night) {
        this.mapApi.setMapDayOrNightMode(night);
    }

    /**
     * url and which are passed by position as the address and type arguments of MapApi.showMarker.
     */
    public void showMarker(Context context, String url, String which) {
        this.mapApi.showMarker(context, url, which);
    }

    public void setTypeMode(int mapType) {
        this.mapApi.setTypeMode(mapType);
    }

    public void clearOverlays() {
        this.mapApi.clearOverlays();
    }

    /**
     * which is passed as the resource id argument of MapApi.showLabel.
     */
    public void showLabel(String label, int which) {
        this.mapApi.showLabel(label, which);
    }

    /**
     * value is passed as the integer zoom level.
     */
    public void moveToLocationAtZoom(Double lat, Double lng, int value) {
        this.mapApi.moveToLocationAtZoom(lat, lng, value);
    }

    public void setFollowMove(boolean b) {
        this.mapApi.setFollowMove(b);
    }

    public boolean isMapLoaded(){
       return mapApi.isMapLoaded();
    }

    public void setMapShowType(int mapShowType){
        mapApi.setMapShowType(mapShowType);
    }
}
