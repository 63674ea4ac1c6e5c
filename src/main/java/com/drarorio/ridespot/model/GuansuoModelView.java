/*
 * jiekou returns getC followed by UrlJK.getGuansuo, the same path MainModelView.shangchuan and
 * MapModelView.guansuo use.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class GuansuoModelView implements GuansuoModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String jiekou(){
        return url.getC()+urlJK.getGuansuo();
    }
}
