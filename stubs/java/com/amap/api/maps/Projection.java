// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts): Web
// Mercator between map points and the map view's pixels (256 dp tiles, like the real map).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * Ignores bearing and tilt, which the SDK's projection takes into account; this stub's camera
     * has neither.
     */
    public Point toScreenLocation(LatLng point) {
        double[] p = world(point, camera.zoom, density);
        double[] c = world(camera.target, camera.zoom, density);
        return new Point((int) Math.round(width / 2.0 + p[0] - c[0]), (int) Math.round(height / 2.0 + p[1] - c[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] c = world(camera.target, camera.zoom, density);
        return fromWorld(c[0] + point.x - width / 2.0, c[1] + point.y - height / 2.0, camera.zoom, density);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double[] world(LatLng p, float zoom, float density) {
        double size = 256 * density * Math.pow(2, zoom);
        double lat = Math.max(-85.05, Math.min(85.05, p.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, float zoom, float density) {
        double size = 256 * density * Math.pow(2, zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
