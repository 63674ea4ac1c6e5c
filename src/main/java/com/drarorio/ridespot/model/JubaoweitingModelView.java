/*
 * getjiekou returns the Url.getC base followed by the UrlJK.getWeiting path.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class JubaoweitingModelView implements JubaoweitingModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    public String getjiekou(){
        return url.getC()+ urlJK.getWeiting();
    }
}
