/*
 * Declares five callbacks, each taking a single String and returning nothing.
 */
package com.drarorio.ridespot.view;

public interface Chongzhi {
    void zhi(String str);
    void getding(String str);
    void jieguo(String str);
    void wei(String str);
    void chaxun(String str);
}
