/*
 * Declares six presenter calls, five taking a JSONObject request body and z_getding taking none.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

/**
 * 押金
 */
public interface YajinPresent {
    void weixin(JSONObject jsonObject);
    void zhifubao(JSONObject jsonObject);
    void z_getding();
    void jieguo(JSONObject jsonObject);
    void upquxiao(JSONObject jsonObject);
    void chaxun(JSONObject jsonObject);
}
