/*
 * kaibuliaosuo returns the Url.getC base followed by the UrlJK.getUperr path.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class KaibuliaosuoModelView implements KaibuliaosuoModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String kaibuliaosuo(){
        return url.getC()+urlJK.getUperr();
    }
}
