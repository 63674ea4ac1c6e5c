/*
 * Declares position storage, four JSON requests, a location start that takes a Context and a
 * one-shot flag, and three calls without arguments.
 */
package com.drarorio.ridespot.present;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

public interface DituPresent {
     void setziji(LatLng latLng);
     LatLng getziji();
     void getweizhi(JSONObject jsonObject);
     void upkaisuo(JSONObject jsonObject);
     void upkaisuosucce(JSONObject jsonObject);
     void upguansuo(JSONObject jsonObject);
    void dingwei(Context context, boolean yici);
    void huadian();
    void huaxian();
    void jishi();
}
