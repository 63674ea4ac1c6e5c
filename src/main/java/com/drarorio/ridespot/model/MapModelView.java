/*
 * Holds the same four UUID values as DituModelView and returns the same four address paths as its
 * getweizhi, upkaisuo, upkaisuosucces and upguansuo, without the position, key or timeout state.
 * Each UUID getter returns a final field built once per instance.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

import java.util.UUID;

public class MapModelView implements MapModel {

    //蓝牙服务通道UUID
    public final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    //读取通道UUID
    public final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public final UUID CLIENT_CHARACTERISTIC_CONFIG =UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //写入通道UUID
    public final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");

    /**
     * Every request getter below joins url.getC() with one urlJK path on each call; no result is
     * cached.
     */
    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    //蓝牙服务通道UUID
    public UUID getbltServerUUID(){
        return bltServerUUID;
    }

    //读取通道UUID
    public UUID getreadDataUUID(){
        return readDataUUID;
    }

    public UUID getCLIENT_CHARACTERISTIC_CONFIG(){
        return CLIENT_CHARACTERISTIC_CONFIG;
    }

    //写入通道UUID
    public UUID getwriteDataUUID(){
        return writeDataUUID;
    }

    //向后台请求周围车辆的接口
    public String huoquzhouwei(){
        return url.getC()+urlJK.getGetcar();
    }

    //向后台请求开锁的接口
    public String kaisuo(){
        return url.getC()+urlJK.getKaisuo();
    }

    //提交开锁结果的接口
    public String kaisuochenggong(){
        return url.getC()+urlJK.getKaisuosucces();
    }

    //向后端请求关锁，取车的接口
    public String guansuo(){
        return url.getC()+urlJK.getGuansuo();
    }
}
