package com.drarorio.ridespot.view;

/**
 * Implemented by GuansuoView; getjie receives the upload reply as raw JSON text.
 */
public interface Gusnsuo {
    void getjie(String json);
}
