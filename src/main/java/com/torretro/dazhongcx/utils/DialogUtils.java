/*
 * Shows shared alert and progress dialogs and a countdown dialog for an order. The static fields
 * hold at most one alert and one progress dialog: showing an alert cancels the previous one, and
 * the progress dialog is built once and reused until dismissProgressDialog releases it.
 * CountdownAlertDialog fetches the server time, binds WaitingService with it, and listens for
 * ACTION_COUNTDOWN broadcasts. Each broadcast rewrites a minutes-and-seconds title, and the dialog
 * is shown when the time runs out. dismissCountdownAlertDialog undoes both the binding and the
 * receiver registration.
 */
package com.torretro.dazhongcx.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import com.evtarix.basebusiness.session.UserSession;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.callback.StringCallback;
import com.torretro.dazhongcx.api.RequestTask;
import com.torretro.dazhongcx.service.WaitingService;
import com.torretro.dazhongcx.yuez.R;

public class DialogUtils {

    private static ProgressDialog mProgressDialog;

    private static AlertDialog mAlertDialog;

    /**
     * Settings applied by showDefaultProgressDialog: a determinate style, closable with the back
     * key but not by touching outside.
     */
    public static final boolean indeterminate = false;

    public static final boolean canceledOnTouchOutside = false;

    public static final boolean cancelable = true;

    /**
     * Any alert still on screen is cancelled and a fresh one is built, so a later call always
     * replaces an earlier dialog. Both buttons share one listener, which tells them apart by its
     * which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE). A null or empty title or message is
     * left out of the dialog.
     */
    public static void showDefaultAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
        if (mAlertDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) {
                mBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                mBuilder.setMessage(message);
            }
            mBuilder.setPositiveButton(context.getResources().getString(R.string.confirm),
                    onClickListener);
            mBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                    onClickListener);
            if(onCancelListener != null) {
                mBuilder.setOnCancelListener(onCancelListener);
            }
            mAlertDialog = mBuilder.create();
        }
        mAlertDialog.show();
    }

    /**
     * Works like showDefaultAlertDialog, but caller labels replace the confirm and cancel strings,
     * and a null or empty label falls back to the default. Example: positiveButton "OK" with
     * negativeButton "" gives the buttons "OK" and the cancel string.
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveButton, String negativeButton,
                                              DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }

        if (mAlertDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) {
                mBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                mBuilder.setMessage(message);
            }
            if (!TextUtils.isEmpty(positiveButton)) {
                mBuilder.setPositiveButton(positiveButton,onClickListener);
            }else {
                mBuilder.setPositiveButton(context.getResources().getString(R.string.confirm),
                        onClickListener);
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                mBuilder.setNegativeButton(negativeButton,onClickListener);
            }else{
                mBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                        onClickListener);
            }
            if(onCancelListener != null) {
                mBuilder.setOnCancelListener(onCancelListener);
            }
            mAlertDialog = mBuilder.create();
        }
        mAlertDialog.show();
    }

    /**
     * The dialog is created with the first caller's context and then reused, so a call from
     * another context still shows the dialog built on the first one until dismissProgressDialog
     * clears it. Each call resets the message and flags before showing.
     */
    public static void showDefaultProgressDialog(Context context) {
        if (mProgressDialog == null) {
            // The null check is repeated inside the lock so that two threads that both saw null
            // build only one dialog.
            synchronized (DialogUtils.class) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                }
            }
        }
        mProgressDialog.setMessage(context.getResources().getString(R.string.loading));
        mProgressDialog.setIndeterminate(indeterminate);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.show();
    }

    /**
     * Like showDefaultProgressDialog, but the message and the three flags come from the caller;
     * these parameters shadow the class constants of the same names.
     */
    public static void showProgressDialog(Context context, String msg, boolean indeterminate,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        if (mProgressDialog == null) {
            synchronized (DialogUtils.class) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                }
            }
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(indeterminate);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.show();
    }

    /**
     * The dialog is released whether or not it is showing. Once it is released, the next show call
     * builds a new one with the caller's context.
     */
    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Non-static, so it is created through a DialogUtils instance, and each instance keeps its own
     * dialog, binding and receiver. Call showCountdownAlertDialog before
     * dismissCountdownAlertDialog, because dismiss uses the context and receiver that the show
     * call stored.
     */
    public class CountdownAlertDialog {

        //////////////////////////////////////////////////////////
        //  vars
        //////////////////////////////////////////////////////////
        private AlertDialog countdownDialog;

        private Context context;
        /**
         * The same connection object is used for every bind and for the unbind in
         * dismissCountdownAlertDialog.
         */
        private CountdownServiceConnection conn = new CountdownServiceConnection();

        private String orderId;

        private String bookDate;

        private long currentTime;

        private WaitingService waitingService;

        private TextView countdownTv;

        private CountdownReceiver countdownReceiver;

        //////////////////////////////////////////////////////////
        //  finals
        //////////////////////////////////////////////////////////
        private final String TAG = getClass().getSimpleName();

        /**
         * Stores the context and order data, replaces the receiver, and builds the dialog only if
         * none exists. The dialog is not shown here; the receiver shows it when the countdown
         * reaches zero. The server time request starts only when the dialog is built, so calling
         * again while a dialog exists does not restart the countdown.
         */
        public void showCountdownAlertDialog(Context context, String orderId, String bookDate,
                                             DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {

            // this.context still holds the previous call's context at this point, which is the
            // context the old receiver was registered with, so this must run before the field is
            // reassigned.
            if (countdownReceiver != null) {
                this.context.unregisterReceiver(countdownReceiver);
            }
            this.context = context;
            this.orderId = orderId;
            this.bookDate = bookDate;

            // Registered on every call, even when the dialog already exists. A receiver from an
            // earlier call is unregistered first, so only the one held in this field is registered.
            countdownReceiver = new CountdownReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(CountdownReceiver.ACTION_COUNTDOWN);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(countdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(countdownReceiver, filter);
            }

            if(countdownDialog == null) {
                // The lock is the class object, which is shared by every instance.
                synchronized(CountdownAlertDialog.class) {
                    if(countdownDialog == null) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        // The custom title holds tv_countdown, which the receiver rewrites; it
                        // shows the calculating string until the first broadcast arrives.
                        View view = LayoutInflater.from(context).inflate(R.layout.widget_wait_title, null, true);
                        mBuilder.setCustomTitle(view);
                        countdownTv = (TextView) view.findViewById(R.id.tv_countdown);
                        countdownTv.setText(context.getResources().getString(R.string.calculating));
                        // Not cancelable, so the back key does not close it; the onCancelListener
                        // fires only through cancel() in dismissCountdownAlertDialog.
                        mBuilder.setCancelable(false);
                        mBuilder.setMessage(context.getResources().getString(R.string.is_continue_wait));
                        mBuilder.setPositiveButton(context.getResources().getString(R.string.wait_timing),
                                onClickListener);

                        mBuilder.setNegativeButton(context.getResources().getString(R.string.continue_wait),
                                onClickListener);
                        if(onCancelListener != null) {
                            mBuilder.setOnCancelListener(onCancelListener);
                        }
                        String phone = UserSession.getInstance().getPhone();
                        getCurrentTime(countdownTv, phone);
                        countdownDialog = mBuilder.create();
                    }
                }
            }

        }

        /**
         * countdownDialog is cleared only when the dialog was showing. A dialog that was built but
         * never shown is kept, and the next show call reuses it without a new time request.
         */
        public void dismissCountdownAlertDialog() {
            context.unbindService(conn);
            if (countdownDialog != null && countdownDialog.isShowing()) {
                countdownDialog.cancel();
                countdownDialog = null;
            }
            context.unregisterReceiver(countdownReceiver);
            countdownReceiver = null;
        }

        /**
         * 获取当前时间
         */
        private void getCurrentTime(final TextView countdownTv, String phone) {
            RequestTask dataFromRemote = new RequestTask(context, new StringCallback() {

                @Override
                public void onResult(String result) {

                    // Unlike CountdownWaitingUtils, a failed or empty reply only shows a toast:
                    // nothing is retried, the service is not bound, and the title keeps the
                    // calculating text.
                    if(!TextUtils.isEmpty(result)) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");
                        if(success == 0) {
                            currentTime = json.getLongValue("serverTime");
                            startCountdown(countdownTv);
                        } else {
                            Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BaseApp.getApplicationContext(), "获取时间失败，请重试!", Toast.LENGTH_SHORT).show();
                    }

                }
            }, false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            dataFromRemote.execute("http://server.example:12015/taxi_cz/m/regist/checkServerTime",
                    jsonObject.toJSONString());

        }

        /**
         * Only binds WaitingService; the countdown itself starts in onServiceConnected from the
         * stored orderId, bookDate and currentTime, which the intent extras also carry.
         */
        private void startCountdown(TextView countdownTv) {
            Intent intent = new Intent();
            intent.setAction("com.torretro.dazhongcx.service.ACTION_WAITING");
            intent.setPackage(context.getPackageName());
            intent.putExtra("orderId", orderId);
            intent.putExtra("currentTime", currentTime);
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }

        //////////////////////////////////////////////////////////
        //  classes
        //////////////////////////////////////////////////////////
        private class CountdownServiceConnection implements ServiceConnection {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.verbose(TAG, "Service connected");
                waitingService = ((WaitingService.WaitingBind)service).getService();
                // Starts the countdown as soon as the binding completes; startCountdown binds only
                // after the server time has arrived, so currentTime is already set here.
                waitingService.startCountdown(orderId, bookDate, currentTime);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.verbose(TAG, "Service disconnected");
            }
        }

        public class CountdownReceiver extends BroadcastReceiver {
            public static final String ACTION_COUNTDOWN = "com.torretro.dazhongcx.service.ACTION_COUNTDOWN";
            public static final String EXTRA_COUNTDOWN = "countdown";

            /**
             * Reused for each update and emptied after setText, so no text from one broadcast
             * carries into the next.
             */
            private StringBuilder sb = new StringBuilder();

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals(ACTION_COUNTDOWN)) {
                    long countdown = intent.getLongExtra(EXTRA_COUNTDOWN, 0);
                    // Shows the dialog when a broadcast reports zero or less while the dialog is
                    // hidden; every broadcast also rewrites the title.
                    if (countdownDialog != null && !countdownDialog.isShowing() && countdown <= 0) {
                        countdownDialog.show();
                    }

                    // Minutes and seconds are padded to two digits with a leading 0 when below 10.
                    // Example: countdown 125000 ms is 125 s, so 2 minutes gives 02分 and 5 seconds
                    // gives 05秒, for 02分05秒; 754000 ms gives 12分34秒.
                    if(countdown / 1000/ 60 /10 >= 1) {
                        sb.append(countdown/ 1000/ 60);
                        sb.append("分");
                    } else {
                        sb.append("0");
                        sb.append(countdown/ 1000/ 60);
                        sb.append("分");
                    }
                    if (countdown / 1000 % 60 / 10 >= 1) {
                        sb.append(countdown / 1000 % 60);
                        sb.append("秒");
                    } else {
                        sb.append("0");
                        sb.append(countdown / 1000 % 60);
                        sb.append("秒");
                    }
                    countdownTv.setText(sb.toString());
                    sb.delete(0, sb.length());
                }
            }
        }

    }

}
