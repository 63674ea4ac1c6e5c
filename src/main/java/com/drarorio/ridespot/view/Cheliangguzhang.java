/*
 * Four callbacks CheliangguzhangView implements; only onsuccessful receives a response string.
 */
package com.drarorio.ridespot.view;

public interface Cheliangguzhang {
    public void onsuccessful(String str);
    public void onfilees();
    public void diashows();
    public void diadimmss();
}
