/*
 * Declares two request address getters, a phone-number check and a countdown tick.
 */
package com.drarorio.ridespot.model;

public interface DengluModel {

    //发验证码接口
    String fayan();

    //登录接口
    String deng();

    //检测手机号
    boolean phoneyan(String editString);

    int gettime();

}
