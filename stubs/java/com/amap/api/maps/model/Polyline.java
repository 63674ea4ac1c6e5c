// Stand-in for AMap's 3D map SDK: a line drawn on an AMap.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
