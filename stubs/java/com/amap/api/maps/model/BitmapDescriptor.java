// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts): a
// marker icon, either a drawable resource or the default pin in a hue.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resId;
    final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }

    /** The drawable resource, or 0 for the default pin. */
    public int getResId() {
        return resId;
    }

    public float getHue() {
        return hue;
    }
}
