// Stand-in for AMap's 3D map SDK: what a marker should look like and where it goes.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    // Icon, dragging and flatness only matter to a renderer.
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
