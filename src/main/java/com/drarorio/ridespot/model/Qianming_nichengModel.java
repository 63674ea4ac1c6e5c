/*
 * Declares two address getters, getNicheng and getQian, each returning a string.
 */
package com.drarorio.ridespot.model;

public interface Qianming_nichengModel {
    String getNicheng();
    String getQian();
}
