/*
 * Callback that takes the raw JSON reply of a nickname or signature save.
 */
package com.drarorio.ridespot.view;

public interface Qianming_nicheng {
    void qian(String string);
}
