/*
 * Ten void callbacks for a map screen: five receive strings, two receive boolean flags, and three
 * take no arguments.
 */
package com.drarorio.ridespot.view;

public interface Ditu {
    void daohang();
    void shuaxin();
    void dingwei(boolean tag);
    void getmac(String json);
    void landian(boolean mac);
    void upguansuosuccess(String json);
    void upkaisuosuccess(String json);
    void err(String err);
    void onfilies();
    void success(String echoString);
}
