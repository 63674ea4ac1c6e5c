/*
 * Builds five addresses, each as url.getC() followed by a UrlJK piece chosen per method. upzD uses
 * getDingdanhao, upjie uses getNewdingdan and quxiao uses getQuxiaodingdan. jieguo and chaxun both
 * use getChazhifu, so they join the same two pieces.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.activity.StringUtil;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class YajinModelView implements  YajinModel {

    Url url;
    UrlJK urlJK;
    StringUtil uiTools;
    public YajinModelView() {
        url=new Url();
        urlJK=new UrlJK();
        uiTools=new StringUtil();
    }


    @Override
    public String upzD() {
        return url.getC()+urlJK.getDingdanhao();
    }

    @Override
    public String upjie() {
        return url.getC()+urlJK.getNewdingdan();
    }

    @Override
    public String quxiao() {
        return url.getC()+urlJK.getQuxiaodingdan();
    }

    @Override
    public String jieguo() {
        return url.getC()+urlJK.getChazhifu();
    }

    @Override
    public String chaxun() {
        return url.getC()+urlJK.getChazhifu();
    }
}
