/*
 * Callbacks reporting navigation progress: start, finish, stop, errors with code and description,
 * step changes, arrival and rerouting.
 */
package com.evtarix.amap.sdk.api;

public interface NaviListener {

    void onNaviStarted();

    void onNaviFinished();

    void onNaviStopped();

    void onNaviError(int errorCode, String errorDescription);

    void onStepChanged(int curIndex);

    void onArrived();

    void onRerouting();
}
