// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviCross: a plain data class handed to AMapNaviListener.
// The stand-in navigator has no road data of this kind and never sends one; the code reads no field.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
