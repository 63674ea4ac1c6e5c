package com.drarorio.ridespot.present;

/**
 * btnshow takes name, idCard and zhengming; jianedit takes name and idCard.
 */
public interface ShimingRenzhengPresent {
    void btnshow(String name,String idCard,String zhengming);
    void jianedit(String name,String idCard);
}
