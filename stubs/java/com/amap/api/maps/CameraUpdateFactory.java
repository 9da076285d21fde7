// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds only three kinds of update; the SDK's factory also has others, such as zoomIn, zoomOut
 * and newLatLng.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(target, Projection.clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(current.target, Projection.clampZoom(zoom));
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double[] sw = Projection.world(bounds.southwest, 0, density);
                double[] ne = Projection.world(bounds.northeast, 0, density);
                double dx = Math.abs(ne[0] - sw[0]), dy = Math.abs(ne[1] - sw[1]);
                double zoom = Projection.MAX_ZOOM;
                if (dx > 0) zoom = Math.min(zoom, log2(Math.max(1, width - 2.0 * padding) / dx));
                if (dy > 0) zoom = Math.min(zoom, log2(Math.max(1, height - 2.0 * padding) / dy));
                LatLng centre = Projection.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0, density);
                return new CameraPosition(centre, Projection.clampZoom((float) zoom));
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
