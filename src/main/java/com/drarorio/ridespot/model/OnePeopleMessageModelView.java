/*
 * Builds one address by joining url.getC() with urlJK.getXiugaitouxiang(); both helpers are
 * created once, in the constructor.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class OnePeopleMessageModelView implements OnePeopleMessageModel {
    Url url;
    UrlJK urlJK;
    public OnePeopleMessageModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    @Override
    public String getlianjie() {
        return url.getC()+urlJK.getXiugaitouxiang();
    }
}
