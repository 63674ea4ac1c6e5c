/*
 * Callbacks for the real-name screen, covering button state and the server reply.
 */
package com.drarorio.ridespot.view;

public interface ShimingRenzheng {
    void btnshow(boolean valid);
    void nextb(String json);
}
