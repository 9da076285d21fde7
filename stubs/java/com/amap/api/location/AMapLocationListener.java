// Stand-in for the AMap location SDK (com.amap.api:location, not used: it contacts outside hosts).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
