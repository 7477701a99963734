// Stand-in for AMap map SDK com.amap.api.maps.model.Polyline: a line kept by its (undrawn) AMap.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;
    private final List<LatLng> points;

    /** Made by AMap.addPolyline; owner is the map's line list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() { return points; }

    public PolylineOptions getOptions() { return options; }

    public float getWidth() { return options.getWidth(); }

    public int getColor() { return options.getColor(); }

    public void remove() { owner.remove(this); }
}
