package com.drarorio.ridespot.present;

/**
 * upimg sends s as the picture, tag as telephone, zhengm as type.
 */
public interface RenzhengPresent {
    void upimg(String s,String tag,String zhengm);
}
