// Not an AMap class: the one entry through which a run or a test feeds the stand-in location device
// (AMapLocationClient, LocationManagerProxy, the map's my-location layer). feed(fix) makes a fix the
// current one; feedTrack(file) plays "lat,lon[,speed,bearing,accuracy,timeMillis]" lines on the main
// looper, each line after the previous by the difference of their times (1 s when a line has none).
// A fix handed out later than it was fed carries its time advanced by the looper time since feeding.
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class LocationFeed {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static AMapLocation latest;
    private static long fedAt;

    private LocationFeed() {
    }

    /** Makes the fix the current one; a fix without time gets the wall-clock time. */
    public static synchronized void feed(AMapLocation location) {
        if (location != null && location.getTime() == 0) {
            location.setTime(System.currentTimeMillis());
        }
        latest = location;
        fedAt = SystemClock.uptimeMillis();
    }

    public static AMapLocation feed(double latitude, double longitude) {
        AMapLocation location = fix(latitude, longitude, 0, 0, 0, 0);
        feed(location);
        return location;
    }

    /** Plays a track file; returns the number of fixes read. The first is fed at once. */
    public static int feedTrack(File file) throws IOException {
        final List<AMapLocation> fixes = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s*,\\s*");
                fixes.add(fix(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                        f.length > 2 ? Float.parseFloat(f[2]) : 0, f.length > 3 ? Float.parseFloat(f[3]) : 0,
                        f.length > 4 ? Float.parseFloat(f[4]) : 0, f.length > 5 ? Long.parseLong(f[5]) : 0));
            }
        } finally {
            reader.close();
        }
        long delay = 0;
        for (int i = 0; i < fixes.size(); i++) {
            final AMapLocation fix = fixes.get(i);
            if (i > 0) {
                long prev = fixes.get(i - 1).getTime();
                delay += (fix.getTime() > 0 && prev > 0) ? Math.max(0, fix.getTime() - prev) : 1000;
            }
            if (i == 0) {
                feed(fix);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feed(fix);
                    }
                }, delay);
            }
        }
        return fixes.size();
    }

    /** The current fix (a copy), or null when nothing has been fed. */
    public static synchronized AMapLocation current() {
        if (latest == null) return null;
        AMapLocation copy = new AMapLocation(latest);
        copy.setTime(latest.getTime() + Math.max(0, SystemClock.uptimeMillis() - fedAt));
        return copy;
    }

    /** Forgets the current fix and drops the rest of a playing track. */
    public static synchronized void clear() {
        handler.removeCallbacksAndMessages(null);
        latest = null;
    }

    private static AMapLocation fix(double lat, double lon, float speed, float bearing, float accuracy, long time) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        return location;
    }
}
