// Stand-in for AMap navi SDK (TBT engine) com.autonavi.tbt.TrafficFacilityInfo: a plain data class
// handed to AMapNaviListener.OnUpdateTrafficFacility. The stand-in navigator never sends one; the code
// reads no field.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
