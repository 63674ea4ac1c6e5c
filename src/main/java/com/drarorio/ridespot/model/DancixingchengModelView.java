/*
 * getjiekou returns the Url.getC base followed by the UrlJK.getGuiji path.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class DancixingchengModelView implements DancixingchengModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    //行程轨迹接口
    public String getjiekou(){
        return url.getC() + urlJK.getGuiji();
    }
}
