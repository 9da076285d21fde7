// Stand-in for the app-local AMap helper module com.example.gaodemap (not in the repository), after
// the AMap demo's AMapUtil: point conversions and the texts of a bus route.
package com.example.gaodemap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

public final class AMapUtil {
    private AMapUtil() {
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** The lines ridden, e.g. "1路 > 7路". */
    public static String getBusPathTitle(BusPath busPath) {
        StringBuilder sb = new StringBuilder();
        if (busPath == null) return "";
        // Every bus line is joined by " > " under its full name, even other lines offered within
        // one step; the AMap demo's version cuts each name at "(" and joins one step's lines with
        // " / ".
        for (BusStep step : busPath.getSteps()) {
            for (RouteBusLineItem line : step.getBusLines()) {
                if (sb.length() > 0) sb.append(" > ");
                sb.append(line.getBusLineName());
            }
        }
        return sb.toString();
    }

    /** e.g. "21分钟 | 4.5公里 | 步行500米". */
    public static String getBusPathDes(BusPath busPath) {
        if (busPath == null) return "";
        return getFriendlyTime((int) busPath.getDuration()) + " | " + getFriendlyLength((int) busPath.getDistance())
                + " | 步行" + getFriendlyLength((int) busPath.getWalkDistance());
    }

    public static String getFriendlyTime(int second) {
        if (second > 3600) return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        if (second >= 60) return second / 60 + "分钟";
        return second + "秒";
    }

    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter > 10000) return lenMeter / 1000 + "公里";
        if (lenMeter > 1000) return String.format(java.util.Locale.US, "%.1f公里", lenMeter / 1000f);
        if (lenMeter > 100) return lenMeter / 50 * 50 + "米";
        return Math.max(lenMeter / 10 * 10, 10) + "米";
    }
}
