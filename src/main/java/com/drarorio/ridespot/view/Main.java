/*
 * Callbacks from a presenter to the main screen: dialog, failure and reply handlers.
 */
package com.drarorio.ridespot.view;

public interface Main {
    void show();

    void disshow();

    void onfile();

    void shangchuan(String zhuangtai);

    void shangchuanhuancun(String json);

    void deng(String json);

    void zhuangtai(String json);

    void banben(String json);
}
