/*
 * Callbacks that receive a LatLng, one for locating and one for coordinate results.
 */
package com.drarorio.ridespot.view;

import com.amap.api.maps.model.LatLng;

public interface Maps {
    /**
     * 定位接口
     * @param latLng
     */
    void dingwei(LatLng latLng);
    /**
     * 经纬度回调接口
     */
    void gethere(LatLng latLng);
}
