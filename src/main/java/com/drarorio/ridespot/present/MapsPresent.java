/*
 * Declares the map presenter's calls: dingwei takes two boolean flags, and the other four each
 * take a JSON request body.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface MapsPresent {
    void dingwei(boolean yici,boolean tiaozhuan);
    void getweizhi(JSONObject jsonObject);
    void getkaisuo(JSONObject jsonObject);
    void getkaisuosuccess(JSONObject jsonObject);
    void getguansuo(JSONObject jsonObject);
}
