/*
 * Declares getyue and tuiyajin, each of which takes its request body as a JSON object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface QianbaoPresent {
    void getyue(JSONObject json);
    void tuiyajin(JSONObject json);
}
