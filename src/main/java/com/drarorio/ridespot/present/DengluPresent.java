/*
 * Declares phone checks, a code request, a login request and two calls without arguments.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public interface DengluPresent {
    void phone(String telephone);
    void zhi();
    void wei();
    void fayan(JSONObject jsonObject);
    void deng(JSONObject jsonObject);
    void phoneyan(String telephone);
}
