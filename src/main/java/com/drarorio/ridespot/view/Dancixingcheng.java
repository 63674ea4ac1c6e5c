/*
 * Callbacks for a single trip: onsuccess with a string, onfiles, toshow, todissa.
 */
package com.drarorio.ridespot.view;

//单次行程
public interface Dancixingcheng {
    void onsuccess(String string);
    void onfiles();
    void toshow();
    void todissa();
}
