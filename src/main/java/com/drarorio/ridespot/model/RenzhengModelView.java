/*
 * Builds one address from url.getC() followed by urlJK.getShenfen(). The constructor creates both
 * helpers, so getlianjie can be called right after construction.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class RenzhengModelView implements  RenzhengModel{
    Url url;
    UrlJK urlJK;
    public RenzhengModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    @Override
    public String getlianjie() {
        return url.getC()+urlJK.getShenfen();
    }
}
