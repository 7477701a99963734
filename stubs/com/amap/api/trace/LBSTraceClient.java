// Stand-in for AMap trace SDK com.amap.api.trace.LBSTraceClient, correcting a trace without a road
// network: fixes are taken in time order and a fix that would need more than 200 km/h from the last
// kept one is dropped as drift. distance = sum of great-circle lengths between kept fixes (m);
// waitingTime = seconds spent on legs slower than 5 km/h. Results come on the main looper:
// onTraceProcessing with the kept points, then onFinished; fewer than 2 fixes -> onRequestFailed.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LBSTraceClient {
    private static final double MAX_SPEED = 200 / 3.6;
    private static final double WAITING_SPEED = 5 / 3.6;

    private static LBSTraceClient instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LBSTraceClient(Context context) {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient(context);
        return instance;
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int type,
                                    final TraceListener listener) {
        List<TraceLocation> fixes = new ArrayList<>();
        if (locations != null) {
            for (TraceLocation l : locations) if (l != null) fixes.add(l);
        }
        Collections.sort(fixes, new Comparator<TraceLocation>() {
            @Override
            public int compare(TraceLocation a, TraceLocation b) {
                return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
            }
        });
        if (fixes.size() < 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRequestFailed(lineID, "轨迹点太少");
                }
            });
            return;
        }
        final List<LatLng> kept = new ArrayList<>();
        TraceLocation last = null;
        double distance = 0, waiting = 0;
        for (TraceLocation f : fixes) {
            LatLng p = new LatLng(f.getLatitude(), f.getLongitude());
            if (last != null) {
                double d = AMapUtils.calculateLineDistance(kept.get(kept.size() - 1), p);
                double secs = (f.getTime() - last.getTime()) / 1000.0;
                if (secs > 0 && d / secs > MAX_SPEED) continue;
                distance += d;
                if (secs > 0 && d / secs < WAITING_SPEED) waiting += secs;
            }
            kept.add(p);
            last = f;
        }
        final int meters = (int) Math.round(distance), waitingTime = (int) Math.round(waiting);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onTraceProcessing(lineID, 0, kept);
                listener.onFinished(lineID, kept, meters, waitingTime);
            }
        });
    }
}
