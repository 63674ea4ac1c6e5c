/*
 * Connects the Ditu map view to DituModelView addresses and to AMap location updates. Four request
 * methods turn their JSON into text, send it through a new UrlPin and route the response to a
 * different view method; every failure goes to onfilies. dingwei starts an AMapLocationClient
 * whose listener writes good fixes into the model. setziji and getziji read and write that same
 * model position, so the stored position can come from either the view or the location service.
 */
package com.drarorio.ridespot.present;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.drarorio.ridespot.model.DituModel;
import com.drarorio.ridespot.model.DituModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Ditu;

import org.json.JSONObject;

public class DituPresentView implements DituPresent {
     DituModel dituModel;
    /**
     * Written by the location listener. Reads go through getziji, which asks the model rather than
     * reading this field.
     */
    LatLng latLng;
    /**
     * Replaced by a new UrlPin on every request.
     */
    UrlPin urlPin;
    Ditu ditu;

    public DituPresentView(Ditu ditu) {
        this.ditu=ditu;
        dituModel=new DituModelView();
    }

    @Override
    public void getweizhi(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(dituModel.getweizhi(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag weizhi3",string);
                ditu.success(string);
            }

            @Override
            public void onFiles() {
                ditu.onfilies();
            }
        });
    }

    @Override
    public void upkaisuo(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        // A successful upkaisuo reply goes to getmac. upkaisuosucce below instead sends to
        // upkaisuosucces and reports through upkaisuosuccess.
        urlPin.pinjie(dituModel.upkaisuo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                  ditu.getmac(string);
            }

            @Override
            public void onFiles() {
                ditu.onfilies();
            }
        });
    }

    @Override
    public void upkaisuosucce(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(dituModel.upkaisuosucces(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                ditu.upkaisuosuccess(string);
            }

            @Override
            public void onFiles() {
                ditu.onfilies();
            }
        });
    }

    @Override
    public void upguansuo(JSONObject jsonObject) {
        urlPin=new UrlPin();
        // String.valueOf yields the text "null" for a null jsonObject, which is then sent as is.
        String content = String.valueOf(jsonObject);
        urlPin.pinjie(dituModel.upguansuo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                ditu.upguansuosuccess(string);
            }

            @Override
            public void onFiles() {
                ditu.onfilies();
            }
        });
    }

    @Override
    public void setziji(LatLng latLng) {
        // The position is held by the model, so a value set here stays only until the listener's
        // next good fix overwrites it.
        dituModel.setziji(latLng);
    }

    @Override
    public LatLng getziji() {
        return dituModel.getziji();
    }

    /**
     * Null until the first dingwei call; afterwards it holds the client started by the most recent
     * call.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Each good fix overwrites latLng and the model's own position, so only the latest position is
     * kept; a fix with an error code is dropped.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // AMap uses error code 0 for a successful fix; any other code leaves the stored
            // position unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                latLng=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                dituModel.setziji(latLng);
            }
        }
    };
    /**
     * Rebuilt by each dingwei call, so options never carry over from one call to the next.
     */
    public AMapLocationClientOption mLocationOption = null;
    @Override
    public void dingwei(Context context, boolean yici ) {
        // A new client is created on every call and replaces the one held in mLocationClient,
        // which stops first.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Every client created here gets the same listener field, so its fixes update the same
        // model position.
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位，或设置定位间隔,单位毫秒
        if (yici){
            // With yici true, a single fix is requested and then the client stops locating.
            mLocationOption.setOnceLocation(true);
        }else {
            // 20000 ms means a new fix about every 20 seconds while the client runs.
            mLocationOption.setInterval(20000);
        }

        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void huadian() {

    }

    @Override
    public void huaxian() {

    }

    @Override
    public void jishi() {

    }
}
