// Stand-in for AMap search SDK com.amap.api.services.route.RideRouteResult; the stand-in RouteSearch plans drive
// routes only, so no result of this kind is ever delivered.
package com.amap.api.services.route;

public class RideRouteResult {
}
