package com.drarorio.ridespot.present;

/**
 * Sets a signature or a nickname for the given telephone.
 */
public interface Qianming_nichengPresent {
    void setQianming(String telephone,String qianming);
    void setNicheng(String telephone,String nicheng);
}
