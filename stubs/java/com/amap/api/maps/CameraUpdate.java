// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not used: it contacts outside hosts): a
// change of the camera, worked out against the map's size when it is applied.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
