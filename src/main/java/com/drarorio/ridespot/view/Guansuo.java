package com.drarorio.ridespot.view;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface Guansuo {
}
