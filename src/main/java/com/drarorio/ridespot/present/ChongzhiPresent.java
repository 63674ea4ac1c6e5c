/*
 * Declares a stored button, four JSON requests and one request that takes no argument.
 */
package com.drarorio.ridespot.present;

import android.widget.Button;

import org.json.JSONObject;

public interface ChongzhiPresent {
    void setbtn(Button button);
    Button getbtn();
    void weixin(JSONObject jsonObject);
    void zhifubao(JSONObject jsonObject);
    void z_getding();
    void jieguo(JSONObject jsonObject);
    void chaxun(JSONObject jsonObject);
}
