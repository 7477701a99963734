// Stand-in for AMap navi SDK com.amap.api.navi.AMapNavi, a navigator without a road network. The
// singleton reports onInitNaviSuccess on the main looper after it is made. calculateDriveRoute plans
// the straight legs start -> waypoints -> end (start = the current fed fix when none is given), length
// from great-circle distances, time at a nominal 40 km/h, and reports success (both callback shapes)
// or failure on the main looper. startNavi drives along that path at the emulator speed of
// 60 km/h, each second reporting position and remaining distance/time, then the waypoints and the
// arrival (and, when emulating, the end of emulation).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationFeed;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** 路线计算失败：缺少起点或终点 */
    public static final int ERROR_NO_POINT = 2;
    private static final double NOMINAL_SPEED = 40 / 3.6;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private final int emulatorSpeed = 60;
    private int routeId;
    private int naviType;
    private double travelled;
    private int nextWayPoint;
    private boolean navigating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    private AMapNavi(Context context) {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            final AMapNavi navi = new AMapNavi(context);
            instance = navi;
            navi.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : navi.copyListeners()) l.onInitNaviSuccess();
                }
            });
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        addAMapNaviListener(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    private List<AMapNaviListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    /** 由避让拥堵、避免收费、不走高速、高速优先及是否多路线得出策略值 */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (!multipleRoute) {
            if (avoidCongestion) return 4;
            if (avoidHighway) return 3;
            if (avoidCost) return 1;
            return 0;
        }
        if (prioritiseHighway) return avoidCongestion ? 20 : 19;
        if (avoidCongestion && avoidHighway && avoidCost) return 18;
        if (avoidCongestion && avoidHighway) return 15;
        if (avoidCongestion && avoidCost) return 17;
        if (avoidHighway && avoidCost) return 16;
        if (avoidCongestion) return 12;
        if (avoidHighway) return 13;
        if (avoidCost) return 14;
        return 10;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        NaviLatLng start = from != null && !from.isEmpty() ? from.get(0) : null;
        if (start == null) {
            AMapLocation fix = LocationFeed.current();
            if (fix != null) start = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
        }
        NaviLatLng end = to != null && !to.isEmpty() ? to.get(0) : null;
        if (start == null || end == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : copyListeners()) l.onCalculateRouteFailure(ERROR_NO_POINT);
                }
            });
            return false;
        }
        List<NaviLatLng> ways = new ArrayList<>();
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) if (p != null) ways.add(p);
        }
        List<NaviLatLng> coords = new ArrayList<>();
        coords.add(start);
        coords.addAll(ways);
        coords.add(end);
        double length = 0;
        for (int i = 1; i < coords.size(); i++) length += distance(coords.get(i - 1), coords.get(i));
        stopNavi();
        naviPath = new AMapNaviPath(coords, ways, (int) Math.round(length), (int) Math.round(length / NOMINAL_SPEED), strategy);
        final int[] ids = {++routeId};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : copyListeners()) {
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() { return naviPath; }

    public boolean startNavi(final int type) {
        if (naviPath == null) return false;
        stopNavi();
        naviType = type;
        travelled = 0;
        nextWayPoint = 0;
        navigating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : copyListeners()) l.onStartNavi(type);
            }
        });
        handler.postDelayed(step, 1000);
        return true;
    }

    public void stopNavi() {
        navigating = false;
        handler.removeCallbacks(step);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }

    /** One second of driving along the path. */
    private void advance() {
        if (!navigating) return;
        List<NaviLatLng> coords = naviPath.getCoordList();
        travelled = Math.min(naviPath.getAllLength(), travelled + emulatorSpeed / 3.6);
        // 当前位置：沿路径插值
        double left = travelled, bearing = 0;
        NaviLatLng position = coords.get(coords.size() - 1);
        int passedLegs = coords.size() - 1;
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1), b = coords.get(i);
            double leg = distance(a, b);
            bearing = bearing(a, b);
            if (left < leg) {
                double f = leg == 0 ? 1 : left / leg;
                position = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                passedLegs = i - 1;
                break;
            }
            left -= leg;
        }
        int remain = (int) Math.round(naviPath.getAllLength() - travelled);
        int remainTime = (int) Math.round(remain / (emulatorSpeed / 3.6));
        AMapNaviLocation location = new AMapNaviLocation(position, emulatorSpeed, (float) bearing, System.currentTimeMillis());
        NaviInfo info = new NaviInfo(position, remain, remainTime, passedLegs, 0);
        AMapNaviInfo oldInfo = new AMapNaviInfo(remain, remainTime);
        for (AMapNaviListener l : copyListeners()) {
            l.onLocationChange(location);
            l.onNaviInfoUpdate(info);
            l.onNaviInfoUpdated(oldInfo);
        }
        while (nextWayPoint < naviPath.getWayPoint().size() && nextWayPoint < passedLegs) {
            int id = nextWayPoint++;
            for (AMapNaviListener l : copyListeners()) l.onArrivedWayPoint(id);
        }
        if (remain <= 0) {
            navigating = false;
            for (AMapNaviListener l : copyListeners()) {
                l.onArriveDestination();
                if (naviType == EmulatorNaviMode) l.onEndEmulatorNavi();
            }
            return;
        }
        handler.postDelayed(step, 1000);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static double bearing(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double deg = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return (deg + 360) % 360;
    }
}
