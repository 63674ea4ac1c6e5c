/*
 * Declares getjiekou, which returns one server request address.
 */
package com.drarorio.ridespot.model;

public interface CheliangguzhangModel {

    //向服务器发送故障自行车id
    String getjiekou();
}
