// Stand-in for the app-local AMap helper module com.example.gaodemap (not in the repository): Baidu
// BD-09 to AMap GCJ-02 coordinates, by the usual formula.
package com.example.gaodemap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public final class BD2GDConvert {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private BD2GDConvert() {
    }

    public static LatLng bd2gd(Context context, LatLng bd) {
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
