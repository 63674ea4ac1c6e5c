/*
 * Empty interface declaring no methods; GuanyuwomenView implements it.
 */
package com.drarorio.ridespot.view;

public interface Guanyuwomen {
}
