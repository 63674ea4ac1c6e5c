/*
 * Declares no methods, so implementing it places no obligations on a class.
 */
package com.drarorio.ridespot.present;

public interface MapPresent {
}
