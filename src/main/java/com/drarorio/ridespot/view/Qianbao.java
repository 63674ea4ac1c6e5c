/*
 * Four view callbacks: three take no arguments, and getyue receives one string.
 */
package com.drarorio.ridespot.view;

public interface Qianbao {
    void show();
    void files();
    void diss();
    void getyue(String yue);
}
