// Stand-in for the AMap search SDK (com.amap.api:search, not used: it asks outside hosts).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    public DriveStep(List<LatLonPoint> polyline) {
        this.polyline = new ArrayList<>(polyline);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
