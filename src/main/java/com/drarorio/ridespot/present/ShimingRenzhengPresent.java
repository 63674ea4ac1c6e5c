package com.drarorio.ridespot.present;

/**
 * btnshow takes name, idCard and telephone; jianedit takes name and idCard.
 */
public interface ShimingRenzhengPresent {
    void btnshow(String name,String idCard,String telephone);
    void jianedit(String name,String idCard);
}
