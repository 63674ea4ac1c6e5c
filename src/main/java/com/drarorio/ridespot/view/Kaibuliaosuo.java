/*
 * Declares four callbacks, one of which receives a JSON string.
 */
package com.drarorio.ridespot.view;

public interface Kaibuliaosuo {
    void onsuccesss(String json);

    void onfilesss();

    void diassss();

    void showdiss();
}
