/*
 * Marker interface that ShoudongsaomaView implements; it declares no methods.
 */
package com.drarorio.ridespot.view;

public interface Shoudongsaoma {
}
