package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

//邀请码的model
public class YaoqingmaModelView implements YaoqingmaModel{
    Url url;
    UrlJK urlJK;
    /**
     * The address starts with url.getC(), followed by the invitation-code check.
     */
    public YaoqingmaModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    @Override
    public String getYanyaoqing() {
        return url.getC()+urlJK.getYanyaoqing();
    }
}
