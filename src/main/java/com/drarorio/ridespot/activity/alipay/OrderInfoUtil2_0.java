/*
 * Builds the fixed request parameters for the alipay.trade.app.pay method and joins them into a
 * query string; the TreeMap makes the list come out sorted by key, from app_id through version.
 */
package com.drarorio.ridespot.activity.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝订单参数：按键名排序的参数表，以及 URL 编码后的 k=v&... 字符串。
 */
public class OrderInfoUtil2_0 {

    public static List<Map.Entry<String, String>> buildOrderParamMap(String app_id, boolean rsa2, String biz_content, String timestamp) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("app_id", app_id);
        map.put("biz_content", biz_content);
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        map.put("timestamp", timestamp);
        map.put("version", "1.0");
        return new ArrayList<Map.Entry<String, String>>(map.entrySet());
    }

    public static String buildOrderParam(List<Map.Entry<String, String>> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are URL-encoded as UTF-8, keys are written as they are, and a space
                // becomes +; an empty list yields an empty string.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Java always supports UTF-8, so this branch is not expected to run.
                throw new RuntimeException(ex);
            }
        }
        return sb.toString();
    }
}
