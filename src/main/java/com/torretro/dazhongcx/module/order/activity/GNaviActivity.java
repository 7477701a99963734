/*
 * Hosts a full-screen navigation view. On create it inflates the layout, registers itself as the
 * view's navigation listener and takes the controller the view exposes. It then starts guidance
 * from a start latitude and longitude and an end-point string read from the launching intent.
 * Lifecycle calls are forwarded to that controller after the framework's own handling. The
 * listener callbacks log events, speak error text through the shared speech manager, and close the
 * screen on arrival, rerouting or finish.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.evtarix.amap.sdk.controller.NaviController2;
import com.evtarix.amap.sdk.api.NaviListener;
import com.evtarix.amap.sdk.view.DzcxNaviView;
import com.evtarix.core.log.ClickLogger;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.yuez.R;

public class GNaviActivity extends FragmentActivity implements NaviListener {

    private NaviController2 naviSdk;
    private DzcxNaviView naviView;

    //  ~ life flow
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ClickLogger.onCreate(this,savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_g_navi);

        naviView = (DzcxNaviView) findViewById(R.id.navi_view);
        // Registering before startNavigation below lets this activity receive the callbacks for
        // the navigation begun on the following lines.
        naviView.setNaviListener(this);
        naviSdk = naviView.getDzcxNaviSdk();
        naviSdk.onCreate(savedInstanceState);
        // Missing coordinate extras default to 0, so a launch without them starts from latitude 0,
        // longitude 0; the end point is passed as the raw string extra, which is null when absent.
        naviSdk.startNavigation(getApplicationContext(), getIntent().getDoubleExtra("localLat", 0), getIntent().getDoubleExtra("localLon", 0), getIntent().getStringExtra("endLatLonPoint"));
    }

    @Override
    public void onDestroy() {
        ClickLogger.onDestroy(this);
        // The view is torn down before the framework's onDestroy, and speech is stopped afterwards
        // so a prompt still playing, such as a spoken error, ends with the screen.
        naviView.destroy();
        super.onDestroy();
        TtsManager.getInstance().stop();
        TtsManager.getInstance().stop();
    }

    @Override
    protected void onPause() {
        ClickLogger.onPause(this);
        super.onPause();
        naviSdk.onPause();
    }

    @Override
    protected void onResume() {
        ClickLogger.onResume(this);
        super.onResume();
        naviSdk.onResume();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        naviSdk.onSaveInstanceState(outState);
    }

    // ~ 回调
    @Override
    public void onNaviStarted() {
        Log.e("GNaviAct - navi", "init navi success...");
    }

    @Override
    public void onStepChanged(int cacheType) {

    }

    @Override
    public void onNaviError(int i, String s) {
        Log.e("GNaviAct - navi", "i = " + i + ", s = " + s);
        TtsManager.getInstance().speak(s);
    }

    @Override
    public void onNaviStopped() {
        Log.e("GNaviAct - navi", "on navi init fail");
    }

    @Override
    public void onArrived() {
        finish();
    }

    @Override
    public void onRerouting() {
        Log.e("GNaviAct - navi", "end emulator");
        finish();
    }

    @Override
    public void onNaviFinished() {
        Log.e("GNaviAct - navi", "on arrive destination");
        finish();
    }
}
