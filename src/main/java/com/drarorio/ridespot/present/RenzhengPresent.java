package com.drarorio.ridespot.present;

/**
 * upimg sends picture, telephone, and zhengm as type.
 */
public interface RenzhengPresent {
    void upimg(String picture,String telephone,String zhengm);
}
