package com.torretro.dazhongcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.torretro.dazhongcx.business.meter.analysis.MeterResult;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationContract;

/**
 * 计价页面接收计价服务（MeterService）的广播：
 * 实时价格交给 handleIntent；上车点成功后开始计价，失败 2 秒后重试（handler 消息 1）；
 * 下车点成功后提交计价结果，失败 2 秒后重新结束行程（handler 消息 2）。
 */
public class CustomReceiver extends BroadcastReceiver {

    private static final String TAG = "CustomReceiver";
    private final Handler handler;
    private final MOrderValuationContract.MeterCallback callback;

    public CustomReceiver(Context context, Handler handler, MOrderValuationContract.MeterCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive " + action);
        if ("com.torretro.dazhongcx.receiver.VALUATION_RECEIVER".equals(action)) {
            callback.handleIntent(intent);
        } else if ("com.torretro.dazhongcx.receiver.STARTPOINT_ISSUCCESS_RECEIVER".equals(action)) {
            if (intent.getBooleanExtra("isStartPointSuccess", false)) {
                callback.startMeter();
            } else {
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        } else if ("com.torretro.dazhongcx.receiver.ENDPOINT_ISSUCCESS_RECEIVER".equals(action)) {
            if (intent.getBooleanExtra("isEndPointSuccess", false)) {
                MeterResult result = intent.getParcelableExtra("endPointData");
                callback.showMeterResult(result);
            } else {
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        }
    }
}
