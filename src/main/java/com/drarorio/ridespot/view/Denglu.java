/*
 * Callbacks that DengluView implements: deng receives the login reply, and show and diss open and
 * close the dialog.
 */
package com.drarorio.ridespot.view;

public interface Denglu {
    void phoneyan();
    void yan();
    void zhi();
    void deng(String json);
    void wei(String message);
    void yanzhengfaile();
    void settext(String time);
    void show();
    void diss();
    void onfile();
}
