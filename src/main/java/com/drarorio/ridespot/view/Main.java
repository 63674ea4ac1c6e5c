package com.drarorio.ridespot.view;

/**
 * View callback contract; each String-taking method receives a single text value.
 */
public interface Main {
    void show();

    void disshow();

    void onfile();

    void shangchuan(String zhuangtai);

    void shangchuanhuancun(String s);

    void deng(String s);

    void zhuangtai(String s);

    void banben(String s);
}
