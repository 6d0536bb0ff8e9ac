// Stand-in for the Alipay SDK's PayTask (the Alipay payment service), which no registry here serves.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes no payment: every order is answered unpaid, with the status Alipay gives when the payer
 * leaves the cashier without paying.
 */
public class PayTask {
    /** The status payV2 answers. Only a test, in this package, sets it to another value. */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
