/*
 * Callbacks a presenter uses to drive the trip-summary screen.
 */
package com.drarorio.ridespot.view;

public interface Licheng {
    void show();

    void diss();

    void onsucc(String string);

    void onfile();
}
