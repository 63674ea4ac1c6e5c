/*
 * Declares a stored flag with its setter and getter, plus one address getter.
 */
package com.drarorio.ridespot.model;

public interface ShimingRenzhengModel {
    void setboolean(boolean show);
    boolean getboolean();
    String getShiming();
}
