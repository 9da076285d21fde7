// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts).
package com.amap.api.maps;

public final class UiSettings {
    private final Runnable changed;
    private boolean zoomControlsEnabled = true;

    UiSettings(Runnable changed) {
        this.changed = changed;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        changed.run();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
