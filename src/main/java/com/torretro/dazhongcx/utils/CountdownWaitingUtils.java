/*
 * Starts and stops a countdown for one order, shown by swapping a price view for a waiting-timer
 * layout. The constructor binds WaitingService and registers a CountdownReceiver for
 * ACTION_COUNTDOWN broadcasts. startCountdownTimer stores the order and views, asks the server for
 * its current time, and then passes orderId, bookDate and that time to the service. The bind and
 * the time request both finish asynchronously, so countdownPending lets whichever finishes last
 * start the countdown. stopCountdownTimer restores the price view and releases both the binding
 * and the receiver.
 */
package com.torretro.dazhongcx.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import com.evtarix.basebusiness.session.UserSession;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.callback.StringCallback;
import com.torretro.dazhongcx.api.RequestTask;
import com.torretro.dazhongcx.service.WaitingService;

public class CountdownWaitingUtils {

    //////////////////////////////////////////////////////////
    //  finals
    //////////////////////////////////////////////////////////
    private final String TAG = getClass().getSimpleName();

    //////////////////////////////////////////////////////////
    //  vars
    //////////////////////////////////////////////////////////
    private Context context;

    private String orderId;

    private String bookDate;

    /**
     * Time value from the checkServerTime reply, passed to the service together with orderId and
     * bookDate.
     */
    private long currentTime;

    private CountdownServiceConnection conn;

    private WaitingService waitingService;

    /**
     * Set when the server time arrives before the service is bound; onServiceConnected clears it
     * and starts the countdown then.
     */
    private boolean countdownPending;

    /**
     * The receiver reads this view and waitTimingLl, so startCountdownTimer must set them before
     * the service starts broadcasting.
     */
    private TextView priceTv;

    private LinearLayout waitTimingLl;

    private CountdownWaitingUtils.CountdownReceiver countdownReceiver;

    //////////////////////////////////////////////////////////
    //  inits
    //////////////////////////////////////////////////////////
    public CountdownWaitingUtils(Context context) {
        this.conn = new CountdownServiceConnection();
        this.context = context;

        Intent intent = new Intent();
        intent.setAction("com.torretro.dazhongcx.service.ACTION_WAITING");
        intent.setPackage(context.getPackageName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("currentTime", currentTime);
        // BIND_AUTO_CREATE creates the service if it is not running; the connection's
        // onServiceConnected later fills waitingService.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

        countdownReceiver = new CountdownWaitingUtils.CountdownReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CountdownWaitingUtils.CountdownReceiver.ACTION_COUNTDOWN);
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps from
        // reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(countdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(countdownReceiver, filter);
        }
    }

    //////////////////////////////////////////////////////////
    //  functions
    //////////////////////////////////////////////////////////
    public void startCountdownTimer(String orderId, String bookDate, TextView priceTv, LinearLayout waitTimingLl) {
        this.orderId = orderId;
        this.bookDate = bookDate;
        this.priceTv = priceTv;
        this.waitTimingLl = waitTimingLl;
        // The phone number from the session is the only field sent in the time request.
        String phone = UserSession.getInstance().getPhone();
        getCurrentTime(phone);
    }

    /**
     * Hides the waiting timer and shows the price again, then unbinds the service and unregisters
     * the receiver.
     */
    public void stopCountdownTimer(TextView priceTv, LinearLayout waitTimingLl, boolean isCalculateDistance) {
        priceTv.setVisibility(View.VISIBLE);
        waitTimingLl.setVisibility(View.GONE);
        stopCountdown();
    }

    /**
     * 获取当前时间
     */
    private void getCurrentTime(final String phone) {
        RequestTask dataFromRemote = new RequestTask(context, new StringCallback() {

            @Override
            public void onResult(String result) {

                // A reply with any success code other than 0, or an empty reply, sends the same
                // request again at once and shows a toast, so requests repeat until the server
                // reports success.
                if(!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if(success == 0) {
                        currentTime = json.getLongValue("serverTime");
                        startCountdown();
                    } else {
                        getCurrentTime(phone);
                        Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getCurrentTime(phone);
                    Toast.makeText(BaseApp.getApplicationContext(), "获取时间失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        }, false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        dataFromRemote.execute("http://server.example:12015/taxi_cz/m/regist/checkServerTime",
                jsonObject.toJSONString());

    }

    protected void startCountdown() {
        // If onServiceConnected has not set waitingService yet, it starts the countdown later.
        if (waitingService == null) {
            countdownPending = true;
            return;
        }
        waitingService.startCountdown(orderId, bookDate, currentTime);
    }

    /**
     * Each release has its own try block, so a failure in one (unbindService throws for a
     * connection that is not bound) does not skip the other.
     */
    protected void stopCountdown() {
        try {
            context.unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.unregisterReceiver(countdownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////
    //  classes
    //////////////////////////////////////////////////////////
    private class CountdownServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.verbose(TAG, "Service connected");
            // The binder is cast to WaitingService.WaitingBind to reach the service object
            // directly, which works only for a service running in the same process.
            waitingService = ((WaitingService.WaitingBind)service).getService();
            if (countdownPending) {
                countdownPending = false;
                startCountdown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.verbose(TAG, "Service disconnected");
        }
    }

    public class CountdownReceiver extends BroadcastReceiver {
        public static final String ACTION_COUNTDOWN = "com.torretro.dazhongcx.service.ACTION_COUNTDOWN";
        public static final String EXTRA_COUNTDOWN = "countdown";
        public static final String EXTRA_IS_CALCULATE_TIME = "isCalculateTime";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(ACTION_COUNTDOWN)) {
                long countdown = intent.getLongExtra(EXTRA_COUNTDOWN, 0);
                boolean isCalculateTime = intent.getBooleanExtra(EXTRA_IS_CALCULATE_TIME, false);
                // A missing countdown extra reads as 0 and a missing flag reads as false, so such
                // a broadcast counts as expired. Example: countdown 0 with isCalculateTime false
                // hides priceTv and shows waitTimingLl; countdown 30000, or isCalculateTime true,
                // leaves both views unchanged.
                if(countdown <= 0 && !isCalculateTime) {
                    priceTv.setVisibility(View.GONE);
                    waitTimingLl.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
