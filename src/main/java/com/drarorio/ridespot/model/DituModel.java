package com.drarorio.ridespot.model;

import com.amap.api.maps.model.LatLng;

import java.util.UUID;

/**
 * Lock endpoints, stored position and Bluetooth channel settings.
 */
public interface DituModel {

    //向后台请求周围车辆的接口
    String getweizhi();


    //存储自己的位置
    void setziji(LatLng weizhi);

    //返回自己位置
    LatLng getziji();


    //密钥
    byte[] getKey();

    //蓝牙服务通道UUID
    UUID getBltServerUUID();

    //读取通道UUID
    UUID getReadDataUUID();

    //设置
    UUID getCLIENT_CHARACTERISTIC_CONFIG();

    //写入通道UUID
    UUID getWriteDataUUID();

    //返回通讯超时时间
    int getshijian(boolean advance);

    //设置开锁通讯超时时间
    void settime(int time);

    //向后台请求开锁的接口
    String upkaisuo();

    //提交开锁结果的接口
    String upkaisuosucces();

    //向后端请求关锁，取车的接口
    String upguansuo();
}
