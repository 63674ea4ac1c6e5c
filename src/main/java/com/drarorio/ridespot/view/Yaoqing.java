/*
 * Marker interface with no methods, implemented by YaoqingView.
 */
package com.drarorio.ridespot.view;

public interface Yaoqing {
}
