// Stand-in for AMap search SDK com.amap.api.services.route.DriveRouteResult: the planned paths of a
// drive route query, with its start and target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;

    public DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() { return query; }

    public List<DrivePath> getPaths() { return paths; }

    public LatLonPoint getStartPos() { return query.getFromAndTo().getFrom(); }

    public LatLonPoint getTargetPos() { return query.getFromAndTo().getTo(); }
}
