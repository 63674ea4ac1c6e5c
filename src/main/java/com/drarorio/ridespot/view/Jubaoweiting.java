/*
 * Callbacks JubaoweitingView implements for upload replies, connection failure and its dialog.
 */
package com.drarorio.ridespot.view;

public interface Jubaoweiting {
    void onfilesss();

    void onsucessss(String json);

    void diassshow();

    void showdias();
}
