/*
 * jiekou returns getC followed by the UrlJK.getXingchengheard path.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class LichengModelView implements LichengModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String jiekou(){
        return url.getC()+urlJK.getXingchengheard();
    }
}
