/*
 * Validates phone strings; matches needs the whole string to fit, so spaces or prefixes fail.
 */
package com.drarorio.ridespot.activity;

/**
 * 字符串校验：大陆手机号。
 */
public class StringUtil {

    //11 位，1[3-9] 开头
    public boolean isCellphone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
