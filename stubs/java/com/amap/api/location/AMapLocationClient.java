// Stand-in for the AMap location SDK (com.amap.api:location; the served SDK asks outside hosts for
// the position, so it is not used). The device's position is a setting: the system property
// partybuild.location=LAT,LNG (GCJ-02 degrees); unset, the centre of Bozhou (亳州市人民政府). The
// address and city are those of the nearest place in the stand-in's place list. Without a location
// permission the fix fails with error 12, as on a device. Fixes arrive on the main thread, once or
// every two seconds until stopLocation().
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "partybuild.location";
    private static final double[] DEFAULT_LOCATION = {33.844582, 115.778676};
    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) return;
        if (option.isOnceLocation()) started = false;
        else handler.postDelayed(report, INTERVAL);
        if (listener != null) listener.onLocationChanged(fix());
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        if (!permitted(context)) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        double[] p = settingLocation();
        location.setLatitude(p[0]);
        location.setLongitude(p[1]);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            PoiItem near = StandInPlaces.nearest(p[0], p[1]);
            location.setProvince(near.getProvinceName());
            location.setCity(near.getCityName());
            location.setDistrict(near.getAdName());
            location.setAddress(near.getProvinceName() + near.getCityName() + near.getAdName() + near.getSnippet()
                    + "靠近" + near.getTitle());
        }
        return location;
    }

    /** Whether the app may locate the device: it holds the fine or the coarse location permission. */
    public static boolean permitted(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The setting's position {lat, lng}: partybuild.location, or the default. */
    public static double[] settingLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            try {
                if (parts.length == 2) return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException ignored) {
                // the default below
            }
            System.err.println("AMap stand-in: " + LOCATION_PROPERTY + " is not LAT,LNG: " + value);
        }
        return DEFAULT_LOCATION.clone();
    }
}
