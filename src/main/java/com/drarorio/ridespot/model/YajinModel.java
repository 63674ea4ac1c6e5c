/*
 * Declares five address getters, each returning a string for one request.
 */
package com.drarorio.ridespot.model;

public interface YajinModel {
    String upzD();
    String upjie();
    String quxiao();
    String jieguo();
    String chaxun();
}
