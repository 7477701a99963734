// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, alipaysdk-android 15.8.40): the served PayTask opens the
// Alipay app or its H5 page and waits for it, which never returns on a JVM host. Billing answers unpaid:
// payV2 reports the payment cancelled (resultStatus 6001). Only a test may make it answer paid (9000), through
// setAnswerPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：true 时 payV2 回答支付成功，false（默认）时回答用户取消 */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** 返回 resultStatus、memo、result 三项 */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    public String getVersion() {
        return "15.8.40";
    }
}
