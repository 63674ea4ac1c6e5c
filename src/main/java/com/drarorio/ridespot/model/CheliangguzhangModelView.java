/*
 * getjiekou joins the Url.getC base with the UrlJK.getGuzhangcar path and returns the result.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class CheliangguzhangModelView implements CheliangguzhangModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    //向服务器发送故障自行车id
    public String getjiekou(){
        return url.getC()+urlJK.getGuzhangcar();
    }
}
