/*
 * Declares up, which takes the request body of a OnePeopleMessage presenter as a JSON object.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface OnePeopleMessagePresent {
    void up(JSONObject js);
}
