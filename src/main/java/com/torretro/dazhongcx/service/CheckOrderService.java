/*
 * Foreground service that polls the app-wide order queues every two seconds and opens at most one
 * order per tick. A background thread running OrderPollRunnable sends message 1 to OrderHandler.
 * The handler takes the head of BaseApp's real-time list, or the booking list when that is empty,
 * unless getIsLook is true, and passes the order to launchOrder. launchOrder either posts a sticky
 * OrderEvent when the home activity is in the stack, or starts HomeActivity with the order extras.
 * Both helpers reach the service only through WeakReference.
 */
package com.torretro.dazhongcx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evtarix.basebusiness.session.PreferenceStore;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.notice.OrderNotice;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.push.OrderEvent;
import com.torretro.dazhongcx.yuez.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CheckOrderService extends Service {
    private BaseApp app;

    private final String tag = "checkorderservice";

    private final OrderPollRunnable pollRunnable = new OrderPollRunnable(this);
    /**
     * Created with the no-argument Handler constructor while the service is being built on the
     * main thread, so handleMessage runs on the main thread.
     */
    private final OrderHandler handler = new OrderHandler(this);

    private Thread pollThread;

    /**
     * From API 26 it uses a minimum-importance channel and id 1. Older releases use id 100, with
     * icon and text from API 18 and a bare Notification below that.
     */
    private void startForegroundNotify() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dzcx_channel", "dzcx", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "dzcx_channel").build();
            startForeground(1, notification);
        }else {
            Notification notification;
            if (Build.VERSION.SDK_INT >= 18) {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setContentTitle("快捷约车");
                builder.setContentText("快捷约车 一路有你");
                notification = builder.build();
            } else {
                notification = new Notification();
            }
            startForeground(100, notification);
        }
    }


    /**
     * Only the "isLogin" preference gates the launch, since isQuit is always false. The sticky
     * post lets a subscriber that registers later still get the event; the activity path passes
     * orderId, orderType and round but not dispatchMode.
     */
    public static void launchOrder(Context context, String orderId, String type,
                                   int dispatchMode, int round) {
        boolean isLogIn = PreferenceStore.getInstance().getBoolean(context, "isLogin");
        boolean isQuit = false;
        Log.i("------订单轮循线程-----", "-----isLogin:" + isLogIn + "     isQuit:" + isQuit);
        if (isLogIn && !isQuit) {
            AppActivityStack appActivityStack = AppActivityStack.getInstance();
            Intent intent;
            if (appActivityStack.hasHomeActivity()) {
                // home screen is present: hand the order over through the event bus
                EventBus.getDefault().postSticky(new OrderEvent(orderId, type, dispatchMode, round));
            } else {
                intent = new Intent(BaseApp.getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", type);
                intent.putExtra("round", round);
                BaseApp.getApplicationContext().startActivity(intent);
            }
        }
    }


    /**
     * running is volatile so the flag is seen across threads. An interrupt during the sleep clears
     * it and ends the thread.
     */
    private static class OrderPollRunnable implements Runnable {
        private volatile boolean running = true;
        private WeakReference<CheckOrderService> serviceRef = null;

        public OrderPollRunnable(CheckOrderService service) {
            super();
            serviceRef = new WeakReference<>(service);
        }


        @Override
        public void run() {
            while (running) {
                CheckOrderService service = serviceRef.get();
                if (service != null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        running = false;
                        e.printStackTrace();
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    service.handler.sendMessage(msg);
                }
            }
        }
    }

    private static class OrderHandler extends Handler {
        private WeakReference<CheckOrderService> serviceRef = null;

        public OrderHandler(CheckOrderService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            CheckOrderService service = serviceRef.get();
            if (service != null) {
                BaseApp baseApp = service.getApp();
                ArrayList<OrderNotice> mOrderList;
                // Message 1 is the only one handled, and nothing is taken while BaseApp reports
                // getIsLook as true. Real-time orders always take priority over booked ones.
                if (msg.what == 1 && !baseApp.getIsLook()) {
                    if (baseApp.getRealList().size() > 0) {
                        Log.i("------订单轮循线程-----", "-----取实时单----");
                        mOrderList = baseApp.getRealList();
                    } else if (baseApp.getRealList().size() == 0) {
                        if (baseApp.getBookList().size() > 0) {
                            Log.i("------订单轮循线程-----", "-----取预约单----");
                            mOrderList = baseApp.getBookList();
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    // Removing the head means each queued order is launched at most once, oldest
                    // first.
                    OrderNotice orderNotice = mOrderList.remove(0);

                    String orderId = orderNotice.getBizData().getOrderId();
                    String type = orderNotice.getBizType();
                    int dispatchMode = orderNotice.getBizData().getDispatchMode();
                    int round = orderNotice.getBizData().getRound();

                    launchOrder(service.getApplicationContext(), orderId, type,
                            dispatchMode, round);
                }
            } else {
                Log.i("------订单轮循线程-----", "-----订单轮询服务被回收了----");
            }
        }
    }

    /**
     * Gives the static handler access to the BaseApp instance captured in onCreate.
     */
    public BaseApp getApp() {
        return app;
    }

    /**
     * Guards against repeated onStartCommand calls, so each service instance runs only one polling
     * thread.
     */
    private void startPolling() {
        if (pollThread == null) {
            pollThread = new Thread(pollRunnable);
            pollThread.start();
            Log.i(tag, "=============>新开订单轮询线程");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = BaseApp.getBaseApplication();
        startForegroundNotify();
    }

    @Override
    public void onDestroy() {
        // The interrupt wakes the poll thread from its sleep, and the resulting
        // InterruptedException ends its loop.
        super.onDestroy();
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        Log.i(tag, "=============>销毁订单轮询服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "=============>新开订单轮询服务");
        startPolling();
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // polling again.
        return START_STICKY;
    }

}
