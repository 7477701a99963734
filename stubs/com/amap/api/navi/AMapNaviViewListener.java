// Stand-in for AMap navi SDK com.amap.api.navi.AMapNaviViewListener: clicks and states of the navi
// view. The union of both SDK generations the project implements, each with an empty default.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    default void onNaviSetting() {}

    default void onNaviCancel() {}

    default boolean onNaviBackClick() { return false; }

    default void onNaviMapMode(int mode) {}

    default void onNaviTurnClick() {}

    default void onNextRoadClick() {}

    default void onScanViewButtonClick() {}

    default void onLockMap(boolean isLock) {}

    default void onNaviViewLoaded() {}
}
