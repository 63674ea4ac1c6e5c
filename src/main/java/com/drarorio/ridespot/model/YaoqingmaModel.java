package com.drarorio.ridespot.model;

/**
 * The address of the invitation-code check.
 */
public interface YaoqingmaModel {
    String getYanyaoqing();
}
