/*
 * Empty interface that WellComeView implements; it declares no methods.
 */
package com.drarorio.ridespot.view;

public interface Wellcome {

}
