/*
 * Declares getters for four fixed Bluetooth UUIDs and for four server request addresses.
 */
package com.drarorio.ridespot.model;

import java.util.UUID;

public interface MapModel {

    //蓝牙服务通道UUID
    UUID getbltServerUUID();

    //读取通道UUID
    UUID getreadDataUUID();

    //写入通道UUID
    UUID getwriteDataUUID();

    UUID getCLIENT_CHARACTERISTIC_CONFIG();

    //向后台请求周围车辆的接口
    String huoquzhouwei();

    //向后台请求开锁的接口
    String kaisuo();

    //提交开锁结果的接口
    String kaisuochenggong();

    //向后端请求关锁，取车的接口
    String guansuo();
}
