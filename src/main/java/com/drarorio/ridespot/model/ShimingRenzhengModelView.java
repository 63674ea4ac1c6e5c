/*
 * Keeps one boolean flag and builds one address. The flag is only stored and returned. getShiming
 * joins url.getC() with urlJK.getShiming().
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class ShimingRenzhengModelView implements ShimingRenzhengModel {
    public ShimingRenzhengModelView() {
        url=new Url();
        urlJK=new UrlJK();
    }

    /**
     * Defaults to false, so getboolean returns false until setboolean runs.
     */
    boolean show;
    Url url;
    UrlJK urlJK;
    @Override
    public void setboolean(boolean show) {
        this.show=show;
    }

    @Override
    public boolean getboolean() {
        return this.show;
    }

    @Override
    public String getShiming() {
        return url.getC()+urlJK.getShiming();
    }
}
