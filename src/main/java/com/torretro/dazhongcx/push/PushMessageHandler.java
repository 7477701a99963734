/*
 * Turns incoming push messages, and taps on their notifications, into app reactions chosen by the
 * message's bizType string. onPushReceived keeps the real-time and booked pending-order lists held
 * on BaseApp. It fetches both lists, adds or removes entries, writes them back, and then posts the
 * whole message as a sticky PushDataEntity on EventBus for screens to pick up. Other types speak a
 * TTS prompt, open a dialog activity, or post sticky StateInfo, PriceInfo or PayOrderInfo events.
 * onNotificationOpened starts an activity for three types only and ignores the rest.
 */
package com.torretro.dazhongcx.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevan.module.business.speech.TtsManager;
import com.evtarix.driver.init.RewardLauncher;
import com.evtarix.driver.notify.NotificationHelper;
import com.torretro.dazhongcx.activity.profile.BellListActivity;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.AppointmentDialogActivity;
import com.torretro.dazhongcx.component.dialog.FlightDelayDialogActivity;
import com.torretro.dazhongcx.component.dialog.TransportQuActivity;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.component.model.PriceInfo;
import com.torretro.dazhongcx.component.model.StateInfo;
import com.torretro.dazhongcx.notice.OrderNotice;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.module.push.PushDataEntity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PushMessageHandler {

    private static PushMessageHandler instance;

    /**
     * Serializes first-time creation so that only one handler is built.
     */
    private static ReentrantLock lock = new ReentrantLock();
    private final Object monitor = new Object();
    private BaseApp app;
    /**
     * Working references to BaseApp's lists, refreshed at the start of every onPushReceived call
     * before they are changed.
     */
    private ArrayList<OrderNotice> realList = null;
    private ArrayList<OrderNotice> bookList = null;
    private volatile boolean running = true;

    public static PushMessageHandler getInstance() {
        lock.lock();
        try {
            if (instance == null)
                instance = new PushMessageHandler();
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public void onNotificationOpened(Context context, OrderNotice pushData) {
        if (pushData == null) {
            return;
        }

        Logger.info("MPushReceiver", "[MyReceiver] 用户点击打开了通知");
        Logger.debug("MPushReceiver", "notification---extras---" + pushData.toString());

        String orderId = pushData.getBizData().getOrderId();
        String bizType = pushData.getBizType();
        Intent intent;
        Class<?> cls = null;
        // The booking-reminder and flight-change types both need an order id, and without one
        // nothing is opened. They share the launch code at the end of the method and differ only
        // in the target activity.
        if (!TextUtils.isEmpty(bizType) && "bookOrderRemid".equals(bizType)) {
            if (!TextUtils.isEmpty(orderId)) {

                Logger.error("MPushReceiver", "notificationOpenedReceive bookOrderRemid return");
                intent = new Intent();
                cls = OrderDetailActivity.class;
            } else {
                Logger.error("MPushReceiver", "notificationOpenedReceive bookOrderRemid orderId is null");
                return;
            }
        } else if (!TextUtils.isEmpty(bizType) && "flightStateChanged".equals(bizType)) {
            if (!TextUtils.isEmpty(orderId)) {
                intent = new Intent();
                cls = MPickUpPassengerActivity.class;
            } else {
                Logger.error("MPushReceiver", "notificationOpenedReceive flightStateChanged orderId is null");
                return;
            }
        } else if (!TextUtils.isEmpty(bizType) && "2".equals(bizType)) {
            String title = pushData.getBizData().getTitle();
            String description = pushData.getBizData().getBody();
            String createDate = pushData.getBizData().getDate();
            Intent intents = new Intent(context, BellListActivity.class);
            intents.putExtra("title", title);
            intents.putExtra("description", description);
            intents.putExtra("createDate", createDate);
            intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intents);
            return;
        } else {
            // Any other type, including a null one, is ignored when its notification is tapped.
            return;
        }

        intent.setClass(context, cls);
        intent.putExtra("orderId", orderId);
        // NEW_TASK lets an activity start from a Context that may not be an Activity. CLEAR_TOP
        // reuses an existing instance of the target by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onPushReceived(Context context, OrderNotice pushData) {
        if (pushData == null) {
            return;
        }

        // The lists are fetched fresh on each call, so this handler always edits whatever BaseApp
        // holds at that moment.
        app = BaseApp.getBaseApplication();
        realList = app.getRealList();
        bookList = app.getBookList();

        String bizType = pushData.getBizType();
        String orderId = pushData.getBizData().getOrderId();
        String content = pushData.getBizData().getContent();
        String dzqs = pushData.getBizData().getDzqs();
        int dispatchMode = pushData.getBizData().getDispatchMode();
        // A message with no type changes nothing and posts no event.
        if (bizType == null) return;
        if (bizType.equals("existActualOrder")) {
            // Dispatch mode 8 is not queued; a sticky StateInfo(true) is posted instead. Every
            // other mode appends the message to the real-time list.
            if (dispatchMode != 8) {
                realList.add(pushData);
                Logger.verbose("MPushReceiver", "-----接收到推单: 实时------ ");
            } else {
                EventBus.getDefault().postSticky(new StateInfo(true));
                Logger.verbose("MPushReceiver", "-----接收到推单: 系统指派------ ");
            }
        } else if (bizType.equals("existBookOrder")) {
            // Same split as above, except that other modes go to the booking list.
            if (dispatchMode != 8) {
                bookList.add(pushData);
                Logger.verbose("MPushReceiver", "-----接收到推单: 预约------ ");
            } else {
                EventBus.getDefault().postSticky(new StateInfo(true));
                Logger.verbose("MPushReceiver", "-----接收到推单: 系统指派------ ");
            }
        } else if (bizType.equals("forced")) {
            TtsManager.getInstance().speak("指派,收到一条出行指派单");

        } else if (bizType.equals("del")) {
            // A missing dzqs or orderId makes equals throw. The catch below prints and swallows
            // the exception, leaving the lists as they were at that point.
            try {
                // dzqs chooses which list to search, and every entry with a matching order id is
                // removed. Any other dzqs value removes nothing.
                if (dzqs.equals("wsbssd")) {
                    for (int i = 0; i < realList.size(); i++) {
                        if (orderId.equals(realList.get(i).getBizData().getOrderId())) {
                            realList.remove(realList.get(i));
                            // Steps back after a removal so the element that shifted into slot i
                            // is checked too. For example, with matches at 0 and 1, removing index
                            // 0 moves the second match to 0, and i-- followed by i++ revisits 0.
                            i--;
                        }
                    }
                } else if (dzqs.equals("wsbyyd")) {
                    for (int i = 0; i < bookList.size(); i++) {
                        if (orderId.equals(bookList.get(i).getBizData().getOrderId())) {
                            bookList.remove(bookList.get(i));
                            i--;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (bizType.equals("finishedOrder")) {
            Logger.debug("MPushReceiver", "后台强制完成订单");
        } else if (bizType.equals("cancel")) {
            TtsManager.getInstance().speak("订单已被乘客取消");
            Intent it_main = new Intent(context, TransportQuActivity.class);
            it_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it_main.putExtra("orderId", orderId);
            context.startActivity(it_main);
            EventBus.getDefault().postSticky(new StateInfo(false));
        } else if (bizType.equals("reassignment")) {
            TtsManager.getInstance().speak("订单已被改派");
            EventBus.getDefault().postSticky(new StateInfo(false));
        } else if (bizType.equals("paySuccess")) {
            String totalPrice = pushData.getBizData().getTotalPrice();
            String broadcast = pushData.getBizData().getBroadcast();
            // Sticky events stay on the bus, so a subscriber that registers later still receives
            // the paid total and the state change.
            EventBus.getDefault().postSticky(new PriceInfo(totalPrice));
            EventBus.getDefault().postSticky(new StateInfo(false));
            TtsManager.getInstance().speak(broadcast);
        } else if (bizType.equals("orderChangePrice")) {
            EventBus.getDefault().postSticky(new PayOrderInfo(orderId, pushData.getBizData().getMoney()));
        } else if (bizType.equals("bookNotice30")) { //预约单30分钟后发车 提醒
            TtsManager.getInstance().speak("您有一条预约单30分钟后开始");
            // The last argument is the minutes-to-start figure that matches the spoken prompt.
            ActivityLauncher.getInstance().launchBookNotice(context, pushData, 30);
        } else if (bizType.equals("bookNotice15")) { //预约单15分钟后发车, 提醒
            TtsManager.getInstance().speak("您有一条预约单15分钟后开始");
            ActivityLauncher.getInstance().launchBookNotice(context, pushData, 15);
        } else if (bizType.equals("bookOrderRemid")) {
            // If the passenger-pickup screen is already on top, the driver is told only by voice
            // and toast. Otherwise a dialog opens, but only while the app has focus, so an app in
            // the background gets nothing from this branch.
            if (AppActivityStack.getInstance().getTopActivity() instanceof MPickUpPassengerActivity) {
                TtsManager.getInstance().speak(context.getString(R.string.new_order_to_start));
                Toast.makeText(BaseApp.getApplicationContext(), context.getString(R.string.new_order_to_start), Toast.LENGTH_SHORT).show();
            } else {
                if (BaseApp.isAppFocusable(context)) {
                    Intent intent = new Intent(context, AppointmentDialogActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if (bizType.equals("flightStateChanged")) { //航班状态变化提醒
            // On the valuation screen the content is shown as a toast and spoken aloud. Elsewhere,
            // a dialog shows it when the app has focus, and when the app is in the background it
            // is only spoken.
            if (AppActivityStack.getInstance().getTopActivity() instanceof MOrderValuationActivity) {
                Toast.makeText(BaseApp.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                TtsManager.getInstance().speak(content);
            } else {
                if (BaseApp.isAppFocusable(context)) {
                    Intent intent = new Intent(context, FlightDelayDialogActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("content", content);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    TtsManager.getInstance().speak(content);
                }
            }
        } else if ("tipSuccess".equals(bizType)) {
            String totalPrice = pushData.getBizData().getTips();
            String content1 = pushData.getBizData().getPushDescripetion();
            // Both the tip amount and its description are needed. If either is empty, an error is
            // logged and handling falls through to the list write-back and event post below.
            if (TextUtils.isEmpty(content1) || TextUtils.isEmpty(totalPrice)) {
                Logger.error("MPushReceiver", "notificationReceive tipSuccess totalPrice or pushDescripetion is null");
            } else {
                TtsManager.getInstance().speak(content1);
                // In the foreground the reward screen opens directly. In the background the amount
                // is saved under "rewardMoney" and a system notification is shown instead.
                if (BaseApp.getBaseApplication().isAppFocusable(context)) {
                    RewardLauncher.startRewardActivity(context, totalPrice);
                } else {
                    BaseApp.getBaseApplication().getSharePreferencesManager()
                            .put(context, "rewardMoney", totalPrice);
                    NotificationHelper.showRewardNotification(context,
                            content1, totalPrice, "示例专车", R.drawable.icon);
                }
                // Returns early, so a handled tip skips the list write-back and the PushDataEntity
                // event.
                return;
            }
        }
        // Every other type reaches this point, whether or not it changed a list. The lists are
        // stored back on BaseApp and the message is posted as a sticky PushDataEntity keyed by its
        // type.
        app.setRealList(realList);
        app.setBookList(bookList);

        EventBus.getDefault().postSticky(new PushDataEntity(bizType, pushData));
    }

}
