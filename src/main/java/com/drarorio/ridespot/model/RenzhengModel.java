/*
 * Declares one address getter, getlianjie, that RenzhengModelView implements.
 */
package com.drarorio.ridespot.model;

public interface RenzhengModel {
    String getlianjie();
}
