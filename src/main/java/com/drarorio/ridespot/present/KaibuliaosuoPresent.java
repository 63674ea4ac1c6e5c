/*
 * Declares the single call a Kaibuliaosuo presenter accepts, which takes the request body as a
 * JSON object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface KaibuliaosuoPresent {
    void kaibuliaosuo(JSONObject json);
}
