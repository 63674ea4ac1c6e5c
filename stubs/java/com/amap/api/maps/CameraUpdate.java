// Stand-in for AMap's 3D map SDK: a camera change (new target and/or zoom step) applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }
}
