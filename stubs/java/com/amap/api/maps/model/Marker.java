// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts): a
// marker on a map; it tells its map to redraw when it changes.
package com.amap.api.maps.model;

public final class Marker {
    /** The map that draws the marker (set by it). */
    public interface Owner {
        void markerChanged(Marker marker, boolean removed);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;
    private Object object;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.markerChanged(this, false);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Only one info window shows at a time: the map hides the previous one. */
    public void showInfoWindow() {
        infoWindowShown = true;
        owner.markerChanged(this, false);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.markerChanged(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.markerChanged(this, true);
    }
}
