/*
 * Thin facade over NaviApi: the constructor creates a NaviController for the context, and each
 * method forwards its arguments unchanged, so lifecycle calls and the listener must be wired as
 * NaviApi expects.
 */
package com.evtarix.amap.sdk.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evtarix.amap.sdk.api.NaviApi;
import com.evtarix.amap.sdk.api.NaviListener;

public class NaviController2 {

    /**
     * Assigned only in the constructor; every call goes to this one instance.
     */
    private NaviApi naviApi;

    public NaviController2(Context context) {
        this.naviApi = new NaviController(context);
    }

    public void setNaviListener(NaviListener listener) {
        naviApi.setNaviListener(listener);
    }

    public View getNaviView() {
        return naviApi.getNaviView();
    }

    public void onCreate(Bundle savedInstanceState) {
        naviApi.onCreate(savedInstanceState);
    }

    public void onResume() {
        naviApi.onResume();
    }

    public void onPause() {
        naviApi.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        naviApi.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        naviApi.onDestroy();
    }

    /**
     * The arguments reach NaviApi.startNavigation in the same order.
     */
    public void startNavigation(Context context, Double lat, Double lng, String adCode){
        naviApi.startNavigation(context,lat,lng,adCode);
    }
}
