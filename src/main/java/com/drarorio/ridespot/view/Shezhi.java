/*
 * Marker interface that ShezhiView implements; it declares no methods.
 */
package com.drarorio.ridespot.view;

public interface Shezhi {
}
