// Stand-in for the app-local AMap helper module com.example.gaodemap (not in the repository), after
// the AMap demo's DrivingRouteOverlay: a driving route drawn on the map as a line with start and end
// markers.
package com.example.gaodemap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.example.gaodemap.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline line;

    /**
     * Context and throughPointList are ignored here, so through points get no markers, unlike the
     * AMap demo's overlay.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        this.aMap = aMap;
        this.drivePath = path;
        this.start = AMapUtil.convertToLatLng(start);
        this.end = AMapUtil.convertToLatLng(end);
    }

    /**
     * Draws one line in a fixed colour plus start and end markers; the demo overlay also puts a
     * marker on each drive step.
     */
    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(Color.rgb(0x53, 0x7E, 0xDC)).width(18).add(start);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) options.add(AMapUtil.convertToLatLng(p));
        }
        options.add(end);
        line = aMap.addPolyline(options);
        markers.add(aMap.addMarker(new MarkerOptions().position(start).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        markers.add(aMap.addMarker(new MarkerOptions().position(end).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    public void removeFromMap() {
        if (line != null) line.remove();
        for (Marker m : markers) m.remove();
        markers.clear();
        line = null;
    }

    public void zoomToSpan() {
        LatLngBounds bounds = LatLngBounds.builder().include(start).include(end).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }
}
