/*
 * Declares one call, upshuju, that takes the JSON to send.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface CheliangguzhangPresent {
    void upshuju(JSONObject jsonObject);
}
