package com.drarorio.ridespot.present;

/**
 * Sets a signature or a nickname; tag is sent as telephone.
 */
public interface Qianming_nichengPresent {
    void setQianming(String tag,String qianming);
    void setNicheng(String tag,String nicheng);
}
