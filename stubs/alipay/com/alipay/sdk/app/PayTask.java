// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. Billing stand-in:
// no payment is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an Alipay order. Without the Alipay app or its pay page the order stays unpaid: the
 * answer is resultStatus "6001" (the user left the payment), as the real SDK reports it. Only a
 * test's own call to setTestResultStatus may give another answer.
 */
public class PayTask {

    private static String testResultStatus;

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks until the payment ends (callers run it on a worker thread) and answers the keys
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        String status = testResultStatus;
        if (status == null) {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
        } else {
            answer.put("resultStatus", status);
            answer.put("result", "");
            answer.put("memo", "");
        }
        return answer;
    }

    /** For tests only: the resultStatus that payV2 answers from now on; null restores "6001". */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }
}
