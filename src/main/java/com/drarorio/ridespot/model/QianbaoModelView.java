/*
 * Builds two addresses, each by putting url.getC() before a UrlJK piece: getQianbao for getyue and
 * getTuiyajin for gettuik. The helpers are made in the constructor.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class QianbaoModelView implements QianbaoModel {
    Url url;
    UrlJK urlJK;

    public QianbaoModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    @Override
    public String getyue() {
        return url.getC()+urlJK.getQianbao();
    }

    @Override
    public String gettuik() {
        return url.getC()+urlJK.getTuiyajin();
    }
}
