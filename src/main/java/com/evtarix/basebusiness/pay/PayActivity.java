/*
 * Runs one payment for the caller. It reads the payload, the channel name and a pass-through
 * bundle from the launching intent, builds a Payment through PayHelper.PaymentFactory with itself
 * as the callback, and then either runs the payment on a single worker thread (when it is a
 * Runnable) or calls start. Results come back through onSuccess, onResult or a PayHandler message,
 * and all of them end in finishWithResult or finishWithStatus. For the wxpay handler, new intents
 * are forwarded to it, and coming back to the foreground after a restart is reported as success.
 */
package com.evtarix.basebusiness.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evtarix.basebusiness.pay.wxpay.WxPayHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Des：微信支付 支付宝支付界面
 */
public class PayActivity extends Activity implements PaymentCallback {
    private String data;
    private String channel;

    private Bundle extras;
    /**
     * Set in onRestart and consumed in onResume, so only a resume that follows a stop (returning
     * from another screen) is acted on, not the first resume after onCreate.
     */
    private boolean restarted = false;

    public PayHandler handler;
    private Payment payment2;

    private ExecutorService worker;
    private ExecutorService executor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is put back unchanged into every result intent, so the caller can match the
        // result to its request.
        extras = getIntent().getBundleExtra(PayHelper.EXTRA_BUNDLE);
        data = getIntent().getStringExtra(PayHelper.EXTRA_DATA);
        channel = getIntent().getStringExtra(PayHelper.EXTRA_CHANNEL);
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data intent.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(channel)) {
            finish();
            return;
        }
        startPayment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one; the wxpay
        // handler is given the same intent.
        setIntent(intent);
        if (payment2 != null && payment2 instanceof WxPayHandler) {
            ((WxPayHandler)payment2).setIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restarted) {
            restarted = false;
            // Only the wxpay handler takes this path: it finishes with RESULT_OK and
            // extra_result_code 0.
            if (payment2 != null && payment2 instanceof WxPayHandler) {
                finishWithStatus(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (worker != null && !worker.isShutdown()) {
            // shutdownNow interrupts the payment runnable if it is still running when the screen
            // goes away.
            worker.shutdownNow();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithStatus(false);
    }

    /**
     * Here the Activity result comes from the flag, while extra_result_code is always 0. In
     * finishWithResult, code 0 would instead mean canceled.
     */
    public void finishWithStatus(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_code", 0);
        intent.putExtra(PayHelper.EXTRA_BUNDLE, extras);
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    private void startPayment() {
        // An unrecognised channel string gives a null PayChannel, then a null Payment. The method
        // returns without finishing, so the screen stays until back is pressed.
        payment2 = PayHelper.PaymentFactory.create(this, PayHelper.PayChannel.get(channel), data);
        if (payment2 == null) {
            return;
        }
        payment2.setCallBack(this);
        if (payment2 instanceof Runnable) {
            // The handler is created on the thread running onCreate, so messages posted from the
            // worker are handled back on that thread.
            handler = new PayHandler(this);
            worker = Executors.newSingleThreadExecutor();
            // 在新线程中进行支付
            worker.execute((Runnable) payment2);
        } else {
            payment2.start();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The object passed in is ignored; success is always reported as code 1.
        finishWithResult(1, "支付成功", "支付成功");
    }

    /**
     * 支付结果返回后，支付界面关闭
     * @param errorCode 结果码
     * @param msg 描述信息
     */
    @Override
    public void onResult(int errorCode, String msg) {
        finishWithResult(errorCode, msg, msg);
    }

    /**
     * Only code 0 maps to RESULT_CANCELED. Any other code, including negative ones, gives
     * RESULT_OK: onResult(-1, msg) returns RESULT_OK with extra_result_code -1, so callers must
     * read the extra.
     */
    public void finishWithResult(int result_code, String memo, String result) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_code", result_code);
        intent.putExtra("extra_memo", memo);
        intent.putExtra("extra_result", result);
        intent.putExtra(PayHelper.EXTRA_BUNDLE, extras);
        setResult(result_code == 0 ? Activity.RESULT_CANCELED:Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Turns a message's data bundle into a finishWithResult call; a bundle without
     * extra_result_code reads as 0, which means canceled.
     */
    private static class PayHandler extends Handler {

        // 使用弱引用来防止内存泄漏
        private final WeakReference<PayActivity> weakActivity;

        public PayHandler(PayActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped.
            PayActivity activity = weakActivity.get();
            if (activity == null || msg == null) {
                return;
            }
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            activity.finishWithResult(
                    bundle.getInt("extra_result_code"),
                    bundle.getString("extra_memo"),
                    bundle.getString("extra_result")
            );
        }
    }
}
