/*
 * Declares getjiekou, which returns one server request address.
 */
package com.drarorio.ridespot.model;

public interface DancixingchengModel {

    //行程轨迹接口
    String getjiekou();
}
