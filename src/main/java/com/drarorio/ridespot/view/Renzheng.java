/*
 * Callbacks from a verification presenter: one reply string and three signals.
 */
package com.drarorio.ridespot.view;

/**
 * 学生's教师认证
 */
public interface Renzheng {
    void show(String string);

    void onstart();

    void onfiles();

    void onfilestos();

}
