package com.drarorio.ridespot.present;

/**
 * 邀请
 */
public interface YaoqingPresent {
}
