/*
 * Holds two entries copied once from the raw result map; a missing key leaves its field null, and
 * the map itself is not kept.
 */
package com.drarorio.ridespot.activity.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus、result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
