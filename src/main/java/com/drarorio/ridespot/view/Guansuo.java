/*
 * A single callback that passes a JSON string to getjie.
 */
package com.drarorio.ridespot.view;

public interface Guansuo {
    void getjie(String json);
}
