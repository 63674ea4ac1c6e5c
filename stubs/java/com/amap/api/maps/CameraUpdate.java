// Stand-in for AMap's 3D map SDK: a camera change applied by AMap (a new target, or none for a zoom step).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
