/*
 * Each getter joins Url.getC with one UrlJK path: deng with getZidongdenglu, shangchuan with
 * getGuansuo, banben with getTianqi, zhuangtai with getZhuangtai.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class MainModelView implements MainModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String deng(){
        return url.getC()+urlJK.getZidongdenglu();
    }
    public String shangchuan(){
        return url.getC()+urlJK.getGuansuo();
    }
    public String banben(){
        return url.getC()+urlJK.getTianqi();
    }
    public String zhuangtai(){
        return url.getC()+urlJK.getZhuangtai();
    }
}
