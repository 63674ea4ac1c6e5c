/*
 * Declares one request, getqilu, that takes the JSON to send.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface DancixingchengPresent {
    void getqilu(JSONObject jsonObject);
}
