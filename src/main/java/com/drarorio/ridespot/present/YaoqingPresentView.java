package com.drarorio.ridespot.present;

/**
 * 邀请
 */
public class YaoqingPresentView implements YaoqingPresent {
}
