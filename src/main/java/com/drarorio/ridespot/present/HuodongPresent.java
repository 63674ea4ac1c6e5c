/*
 * Declares one request, ujie, that takes a JSON object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface HuodongPresent {
    void ujie(JSONObject jsonObject);
}
