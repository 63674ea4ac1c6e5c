/*
 * Declares five methods, each taking one string and returning nothing.
 */
package com.drarorio.ridespot.view;

public interface Yajin {
    void getding(String ssr);
    void zhi(String zhi);
    void wei(String wei);
    void jieguo(String mes);
    void chaxun(String trim);
}
