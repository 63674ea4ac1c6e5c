/*
 * Declares upjie, which takes the request body of a Licheng presenter as a JSON object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface LichengPresent {
    void upjie(JSONObject json);
}
