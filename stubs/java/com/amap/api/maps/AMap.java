// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served SDK contacts outside hosts, so it
// is not used): the map of a MapView. It keeps the camera, the markers and lines drawn on it and the
// listeners; the view draws them and turns taps into marker and info-window clicks. The device's
// point needs a location permission, as AMapLocationClient's fix does.
package com.amap.api.maps;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Owner {

    public interface OnMarkerClickListener {
        /** @return true when the click is handled; false lets the map show the info window */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    /** Where the real map opens before it is moved: Beijing, zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    LatLng myLocation;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view::invalidate);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> {
            polylines.remove(line[0]);
            view.invalidate();
        });
        polylines.add(line[0]);
        view.invalidate();
        return line[0];
    }

    /** Removes every marker and line (the my-location point stays). */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** The markers whose point lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> out = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.mapWidth() && p.y <= view.mapHeight()) out.add(m);
        }
        return out;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.mapWidth(), view.mapHeight(), view.density());
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight(), view.density());
    }

    /**
     * Shows the device's location (the one AMapLocationClient reports) as a point and moves the
     * camera there, as the map's own locating does. Without a location permission the map's
     * locating fails as the location client's does: no point, the camera stays.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled || !AMapLocationClient.permitted(view.getContext())) {
            myLocation = null;
            view.invalidate();
            return;
        }
        double[] p = AMapLocationClient.settingLocation();
        myLocation = new LatLng(p[0], p[1]);
        moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 17));
    }

    @Override
    public void markerChanged(Marker marker, boolean removed) {
        if (removed) {
            markers.remove(marker);
        } else if (marker.isInfoWindowShown()) {
            for (Marker other : markers) {
                if (other != marker && other.isInfoWindowShown()) other.hideInfoWindow();
            }
        }
        view.invalidate();
    }
}
