// Stand-in for AMap's 3D map SDK: straight-line distance between two points (haversine).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        // Mean earth radius in metres.
        return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
