// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath: a planned drive route, its
// length in metres, duration in seconds and steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final String strategy;
    private final List<DriveStep> steps;

    public DrivePath(float distance, long duration, String strategy, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.strategy = strategy;
        this.steps = steps;
    }

    public float getDistance() { return distance; }

    public long getDuration() { return duration; }

    public String getStrategy() { return strategy; }

    public List<DriveStep> getSteps() { return steps; }
}
