/*
 * Declares one request, upjie, that takes the JSON to send.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface GuansuoPresent {
    void upjie(JSONObject jsonObject);
}
