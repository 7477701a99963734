// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient, a device: once started it
// hands its listeners the latest fix fed through LocationFeed, every option interval (or once), on a
// Handler of the main looper. Nothing is delivered while no fix has been fed.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = LocationFeed.current();
            if (location != null) {
                lastLocation = location;
                for (AMapLocationListener l : new ArrayList<>(listeners)) {
                    l.onLocationChanged(new AMapLocation(location));
                }
                if (option.isOnceLocation()) {
                    started = false;
                    return;
                }
            }
            if (started) handler.postDelayed(this, Math.max(1000, option.getInterval()));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() { return started; }

    public AMapLocation getLastKnownLocation() {
        return lastLocation != null ? lastLocation : LocationFeed.current();
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
