/*
 * Declares two address getters, getyue and gettuik, each returning a string.
 */
package com.drarorio.ridespot.model;

public interface QianbaoModel {
    String getyue();
    String gettuik();
}
