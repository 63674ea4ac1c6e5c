/*
 * Supplies two addresses that share the url.getC() prefix and differ only in their UrlJK suffix.
 * getNicheng uses getXiugainicheng and getQian uses getXiugaiqian.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class Qianming_nichengModelView implements Qianming_nichengModel {
    Url url;
    UrlJK urlJK;
    public Qianming_nichengModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    @Override
    public String getNicheng() {
        return url.getC()+urlJK.getXiugainicheng();
    }

    @Override
    public String getQian() {
        return url.getC()+urlJK.getXiugaiqian();
    }
}
