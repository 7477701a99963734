/*
 * Contract for an embeddable navigation component: the host forwards lifecycle callbacks, places
 * the returned View, registers a NaviListener, then starts guidance to a destination coordinate
 * with an area code.
 */
package com.evtarix.amap.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface NaviApi {

    void setNaviListener(NaviListener listener);

    View getNaviView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void startNavigation(Context context, Double lat, Double lng, String adCode);
}
