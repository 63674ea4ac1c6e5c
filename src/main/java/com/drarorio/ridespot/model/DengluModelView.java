/*
 * Builds the two request addresses from the Url.getC base and UrlJK paths, and hands phone-number
 * checks to StringUtil.isCellphone.
 */
package com.drarorio.ridespot.model;

import com.drarorio.ridespot.activity.StringUtil;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class DengluModelView implements DengluModel {

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    StringUtil stringUtil = new StringUtil();

    /**
     * Countdown state for gettime; each call lowers it by one.
     */
    int time = 10;

    //发验证码接口
    public String fayan(){
        return url.getC()+urlJK.getYanzhengma();
    }

    //登录接口
    public String deng(){
        return url.getC()+urlJK.getDenglu();
    }

    //检测手机号
    public boolean phoneyan(String editString){
        return stringUtil.isCellphone(editString);
    }

    /**
     * Calls return 9, 8, down to 1, then 0; on reaching 0 it resets to 10, so the next call
     * returns 9 again.
     */
    public int gettime(){
        time-=1;
        if(time == 0){
            time = 10;
            return 0;
        }
        return time;
    }
}
