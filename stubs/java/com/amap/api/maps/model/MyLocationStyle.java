// Stand-in for AMap's 3D map SDK: the my-location style type (the app only declares a field of it).
package com.amap.api.maps.model;

public class MyLocationStyle {
}
