/*
 * Declares the five calls of the Main presenter, each of which takes its request body as a JSON
 * object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface MainPresent {
    void upzidong(JSONObject json);
    void shangchuan(JSONObject json);
    void shangchuanhuancun(JSONObject json);
    void banben(JSONObject jsonObject);
    void zhuangtai(JSONObject jsonObject);
}
