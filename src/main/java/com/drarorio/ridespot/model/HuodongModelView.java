/*
 * getjie returns getC followed by UrlJK.getChazhifu, the path ChongzhiModelView uses for jieguo
 * and chaxun.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class HuodongModelView implements HuodongModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String getjie(){
        return url.getC()+urlJK.getChazhifu();
    }
}
