/*
 * Runs an Alipay payment for one order string and turns the SDK's result status into an integer
 * status that is passed to the callback. Because `payV2` blocks until the payment flow returns,
 * the payment happens in `run()`, so the handler is run on a worker thread. `start()` does nothing
 * here. The `PayTask` is created lazily and shared by `getVersion` and `run`. `setCallBack` has to
 * be called before `run` reaches `notifyResult`.
 */
package com.evtarix.basebusiness.pay.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.Payment;
import com.evtarix.basebusiness.pay.PaymentCallback;

public class AlipayHandler implements Payment, Runnable {

    protected PaymentCallback callback;
    private PayActivity activity;
    private PayTask payTask;
    private String orderInfo;

    public AlipayHandler(PayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void setCallBack(PaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
    }

    @Override
    public String getVersion() {
        // The task is created on first use. `run` reuses the same instance.
        if (payTask == null) payTask = new PayTask(activity);
        return payTask.getVersion();
    }


   // status 为 1 表示支付成功，其余为失败状态码
   public void notifyResult(int status, String msg, String result) {
       // Only status 1 goes to `onSuccess`. Every other code goes to `onResult` with the message
       // chosen in `run`.
       if (status == 1) {
           callback.onSuccess(null);
       } else {
           callback.onResult(status, msg);
       }
    }

    @Override
    public void run() {
        if (payTask == null) payTask = new PayTask(activity);
        // `PayResult` wraps what `payV2` returns, and the result status and memo are read from it
        // below.
        PayResult payResult = new PayResult(payTask.payV2(orderInfo, true));

        String resultStatus = payResult.getResultStatus();
        int status;
        // 判断resultStatus 为9000则代表支付成功
        switch (resultStatus) {
            case "9000":
                status = 1;
                break;

            case "8000":
                // 正在处理中，支付结果未知
                status = -3;
                break;

            case "6001":
                // 用户中途取消
                status = 0;
                break;

            case "4000":
            case "6002":
                // 交易失败
                status = -1;
                break;

            default:
                status = -4;
                break;
        }
        // An empty memo is replaced by the fixed "unknow error!" text, so the callback always gets
        // a non-empty message.
        notifyResult(status, TextUtils.isEmpty(payResult.getMemo()) ? "unknow error!" : payResult.getMemo(), payResult.toString());
    }
}
