package com.drarorio.ridespot.view;

/**
 * Empty interface implemented by YaoqiangmaView; it declares no methods.
 */
public interface YaoqingMa {
}
