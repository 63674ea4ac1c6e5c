package com.drarorio.ridespot.present;

/**
 * 邀请码
 */
public interface YaoqingmaPresent {
}
