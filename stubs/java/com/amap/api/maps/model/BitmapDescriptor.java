// Stand-in for AMap's 3D map SDK: an icon image for a marker (only a renderer draws it).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
