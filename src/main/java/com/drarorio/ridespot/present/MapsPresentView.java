/*
 * Presenter for the Maps view that combines AMap location updates with four requests made through
 * UrlPin. dingwei destroys any existing AMapLocationClient and starts a new high-accuracy one.
 * mAMapLocationListener handles each fix: it saves the city under xinxi, passes the point to
 * maps.gethere and, when tohere is set, also to maps.dingwei. dingweiyici and tohere are shared
 * between dingwei and the listener, so the latest dingwei call governs how later fixes are
 * handled. getweizhi, getkaisuo, getkaisuosuccess and getguansuo each send their JSON text to a
 * different MapModel address.
 */
package com.drarorio.ridespot.present;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.drarorio.ridespot.model.MapModel;
import com.drarorio.ridespot.model.MapModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Maps;

import org.json.JSONObject;

public class MapsPresentView implements MapsPresent{

    MapModel mapModel;
    UrlPin urlPin;
   Maps maps;
   Context context;
   LatLng latLng;
   public  AMapLocationClient mLocationClient  = null;
    public  AMapLocationClientOption mLocationOption = null;
    /**
     * Both flags are overwritten by each dingwei() call, except that a one-shot call keeps
     * continuous updates that are running. The listener reads them again on every fix.
     */
    boolean dingweiyici=true;
    boolean tohere=false;
    public MapsPresentView(Maps maps, Context context) {
        this.maps = maps;
        mapModel=new MapModelView();
        this.context=context;
    }

    @Override
    public void dingwei(boolean yici,boolean tiaozhuan) {
        this.tohere=tiaozhuan;
        // Example: starting from true, dingwei(false, x) sets the flag to false. A later
        // dingwei(true, y) computes true && false = false, so after one continuous request no
        // later call returns to one-shot mode.
        dingweiyici=yici && dingweiyici;
        // The client of an earlier call stops before its replacement starts.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient  = new AMapLocationClient(context);
        // The same listener instance is registered on every new client, so it reads the flags and
        // mLocationClient as the latest call set them.
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is in milliseconds, so fixes arrive about every 10 seconds while updates
        // keep running.
        mLocationOption.setInterval(10000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void getweizhi(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(mapModel.huoquzhouwei(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {

            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void getkaisuo(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(mapModel.kaisuo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {

            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void getkaisuosuccess(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(mapModel.kaisuochenggong(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {

            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void getguansuo(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(mapModel.guansuo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {

            }

            @Override
            public void onFiles() {

            }
        });
    }

    public AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // In one-shot mode the first good fix stops and destroys the client. That fix
                    // is still used below, because latLng comes from the amapLocation argument.
                    if(dingweiyici){
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                    }
                    Log.e("Tag","定位成功");
                    latLng=new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                    // The city is saved on every fix and overwrites the previous one; commit
                    // writes synchronously.
                    context.getSharedPreferences("xinxi", Context.MODE_PRIVATE).edit().putString("city", amapLocation.getCity()).commit();
                    maps.gethere(latLng);
                    // The map moves to the fix only when dingwei() was called with tiaozhuan set
                    // to true.
                    if(tohere){
                        maps.dingwei(latLng);
                    }
                }
            }
        }
    };
}
