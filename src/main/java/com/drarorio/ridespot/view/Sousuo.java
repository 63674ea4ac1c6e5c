/*
 * Empty marker interface; it declares no methods.
 */
package com.drarorio.ridespot.view;

public interface Sousuo {
}
