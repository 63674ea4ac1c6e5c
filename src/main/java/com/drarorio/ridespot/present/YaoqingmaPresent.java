/*
 * Declares one call, yanzheng, which takes its request as a JSONObject.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

/**
 * 邀请码
 */
public interface YaoqingmaPresent {
    void yanzheng(JSONObject js);
}
