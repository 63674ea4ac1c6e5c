/*
 * Holds state and constants used around the map: the user's last stored position, a 16-byte key,
 * four fixed Bluetooth UUIDs for service, read, write and client configuration, and a timeout
 * counter. Its request addresses are built by joining the Url.getC base with one UrlJK path each.
 * The getters return the same objects on every call, so the key array is shared with every caller.
 */
package com.drarorio.ridespot.model;

import com.amap.api.maps.model.LatLng;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

import java.util.UUID;

public class DituModelView implements DituModel {
    /**
     * Null until setziji stores a position; getziji returns whatever was last stored.
     */
    LatLng ziji;
    //密钥
    byte[] key = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    //蓝牙服务通道UUID
    public final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    //读取通道UUID
    public final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public final UUID CLIENT_CHARACTERISTIC_CONFIG =UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //写入通道UUID
    public final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    /**
     * Starts at -1 until settime stores a value; getshijian(true) adds one before returning, so
     * after settime(0) three calls with true return 1, 2, 3, while getshijian(false) only reads
     * it.
     */
    int timelong = -1;

    //密钥
    public byte[] getKey(){
        return key;
    }

    //蓝牙服务通道UUID
    public UUID getBltServerUUID(){
        return bltServerUUID;
    }

    //读取通道UUID
    public UUID getReadDataUUID(){
        return readDataUUID;
    }

    public UUID getCLIENT_CHARACTERISTIC_CONFIG(){
        return CLIENT_CHARACTERISTIC_CONFIG;
    }

    //写入通道UUID
    public UUID getWriteDataUUID(){
        return writeDataUUID;
    }

    //返回通讯超时时间
    public int getshijian(boolean advance){
        if(advance){
            timelong+=1;
        }
        return timelong;
    }

    //设置开锁通讯超时时间
    public void settime(int time){
        timelong = time;
    }

    //向后台请求周围车辆的接口
    public String getweizhi(){
        return url.getC()+urlJK.getGetcar();
    }

    //向后台请求开锁的接口
    public String upkaisuo(){
        return url.getC()+urlJK.getKaisuo();
    }

    //提交开锁结果的接口
    public String upkaisuosucces(){
        return url.getC()+urlJK.getKaisuosucces();
    }

    //向后端请求关锁，取车的接口
    public String upguansuo(){
        return url.getC()+urlJK.getGuansuo();
    }

    //存储自己的位置
    public void setziji(LatLng weizhi){
        ziji = weizhi;
    }

    //返回自己位置
    public LatLng getziji(){
        return ziji;
    }
}
