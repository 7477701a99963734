// Stand-in for AMap trace SDK com.amap.api.trace.TraceListener: results of LBSTraceClient's correction.
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorInfo);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    /** distance 米，waitingTime 秒 */
    void onFinished(int lineID, List<LatLng> linePoints, int distance, int waitingTime);
}
