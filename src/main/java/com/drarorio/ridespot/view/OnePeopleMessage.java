/*
 * Callbacks for a view: show takes a JSON string, two toggle dialogs.
 */
package com.drarorio.ridespot.view;

public interface OnePeopleMessage {
    void show(String json);
    //ddshow  diassss加载框
    void ddshow();
    void diassss();
}
