/*
 * Handles JPush broadcasts for the driver app. It saves the registration id to SharedPreferences
 * and opens HomeActivity when a notification is tapped. It turns each custom message into spoken
 * alerts, edits to the order list held by BaseApp, and screen launches chosen by the message's
 * dataType. processCustomMessage reads that list from BaseApp, changes it, writes it back, then
 * rebroadcasts the raw extras inside the app under ACTION_NAME. A paySuccess message also calls
 * autoBluetoothPrint, which asks the server for print details and starts the printer service from
 * its callback, using the context stored by the latest onReceive.
 */
package com.torretro.dazhongcx.jiguang.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.Constant;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.ui.TransportActivity;
import com.torretro.dazhongcx.component.dialog.TransportQuActivity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.widget.ShowDialog;

import java.util.ArrayList;
import java.util.Collections;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * CMD数据
     */
    public static final String ACTION_NAME = "com.torretro.dazhongcx.push";
    /**
     * Set at the start of every onReceive and read only by the print callback in
     * autoBluetoothPrint, which runs after a server reply, so it holds whatever context the most
     * recent broadcast supplied.
     */
    private Context mContext;

    private TtsManager speechUtil;// 语音
    /**
     * Reloaded from BaseApp on every custom message; each entry is the raw extras JSON of one
     * order, and new orders are inserted at index 0.
     */
    private ArrayList<String> list = null;
    private BaseApp app;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        // printBundle walks the extras, so this line and the branches below expect
        // intent.getExtras() to be non-null.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "-----[MyReceiver] 接收Registration Id :------ " + regId);

            //将该Registartion ID保存到SharePreferences中
            SharedPreferences.Editor sharejg = context.getSharedPreferences("yuezu_JG", 0).edit();
            sharejg.putString("jiguangid", regId);
            sharejg.commit();
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            Intent i = new Intent(context, HomeActivity.class);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces rather than adds, so this line alone decides the flags: NEW_TASK
            // is needed to start an activity from a receiver context, and CLEAR_TOP clears
            // activities above an existing HomeActivity in its task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);


        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Notification id and connection state are stored as int and boolean, so they need
            // typed getters; every other key is read with getString, which yields null for a
            // non-string value.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 处理自定义消息，更新订单列表并广播
    private void processCustomMessage(Context context, Bundle bundle) {
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        speechUtil = TtsManager.getInstance();

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.v(TAG, "---extras---" + extras);

        app = BaseApp.getBaseApplication();
        list = app.getlist();
        // dataType is compared without a null check, so it must be present; orderId is used only
        // by the del, cancel and paySuccess branches.
        JSONObject b1 = JSONObject.parseObject(extras);
        String dataType = b1.getString("dataType");
        String orderId = b1.getString("orderId");
        // For add or forced, orderType 2 or 3 gets a spoken booking summary and any other
        // orderType a short alert; in every case the raw extras are then inserted at index 0.
        if (dataType.equals("add") || dataType.equals("forced")) {
            String orderType = b1.getString("orderType");
            if (orderType.equals("2") || orderType.equals("3")) {
                String bookDate = DateTimeUtils.formatChineseDateTime(b1.getString("bookDate"));
                String staP = b1.getString("startPlace");
                String endP = b1.getString("endPlace");
                String km = b1.getString("expectedKm");
                speechUtil.speak("预约，时间" + bookDate + ",全程" + km + "公里,从" + staP + "到" + endP);
            } else if (dataType.equals("add")) {
                speechUtil.speak("您有新的出行订单");
            } else if (dataType.equals("forced")) {
                speechUtil.speak("您收到一条出行指派单");
            }
            list.add(0, extras);
        } else if (dataType.equals("del") || dataType.equals("cancel")) {
            if (dataType.equals("del")) {
                Log.v("透传", "透传");
                // i-- after a removal makes the loop recheck the entry that shifted into slot i:
                // with ids [5, 5, 7] and orderId 5, i=0 removes the first, drops to -1, returns to
                // 0, removes the second, and only 7 remains.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject listdata = JSONObject.parseObject(list.get(i));
                    String orderlistid = listdata.getString("orderId");
                    Log.d(TAG, "nowid====>" + orderId);
                    Log.d(TAG, "orderlistid====>" + orderlistid);
                    if (orderId.equals(orderlistid)) {
                        list.remove(i);
                        i--;
                    }
                }
            } else if (dataType.equals("cancel")) {
                speechUtil.speak("订单已取消,详情请联系乘客");
                BaseApp.iswork = 1;
                Intent intent = new Intent(context, TransportQuActivity.class);
                // A receiver context is not an activity, so NEW_TASK is required for startActivity
                // to succeed here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
        } else if (dataType.equals("paySuccess")) {
            String customer = b1.getString("customer");
            String totalPrice = b1.getString("totalPrice");
            speechUtil.speak("已收到乘客的" + totalPrice + "元车费，订单已完成");

            // The print lookup finishes in a callback, so TransportActivity opens without waiting
            // for it.
            autoBluetoothPrint(orderId);

            Intent intent = new Intent(context, TransportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        } else if (dataType.equals("bookNotice30")) {
            speechUtil.speak("您有一条预约单30分钟后开始");

            // The dialog receives the whole parsed message rather than selected fields.
            ShowDialog showDialog = new ShowDialog(context, b1);
            showDialog.Show30Minute();
        } else if (dataType.equals("bookNotice15")) {
            speechUtil.speak("您有一条预约单15分钟后开始");

            ShowDialog showDialog = new ShowDialog(context, b1);
            showDialog.Show15Minute();
        }
        // Runs after every branch, including a dataType that matched none, so BaseApp is handed
        // the list as it now stands.
        app.setlist(list);

        // Every custom message is rebroadcast whatever its dataType; setPackage confines delivery
        // to this app, and the raw extras travel under the key title.
        Intent msgIntent = new Intent(ACTION_NAME);
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("title", extras);
        context.sendBroadcast(msgIntent);
    }

    /**
     * 自动蓝牙打印
     */
    private void autoBluetoothPrint(final String orderId) {
        // Runs when the remote call reports back and uses mContext, so it relies on onReceive
        // having set it.
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    // Only success 0 builds a receipt; any other value logs msg instead.
                    if (success == 0) {
                        String carNumber = json.getString("carNumber");// 车牌号
                        String transportStartDate = DateTimeUtils.formatDate(json.getString("transportStartDate"));// 服务日期
                        String getIncarTime = json.getString("getIncarTime");// 上车时间
                        String getOffTime = json.getString("getOffTime");// 下车时间
                        float acuralKm = json.getFloatValue("acuralKm");// 实际公里
                        int waitMinute = json.getIntValue("waitMinute");// 等待分钟
                        double printSumMoney = json.getDoubleValue("printSumMoney");// 打印总金额
                        String unitPrice = json.getString("unitPrice");// 单价
                        StringBuilder data = new StringBuilder();
                        // The receipt is nine newline-terminated lines in fixed order. The plate
                        // drops its first character and the order id keeps its last ten, so
                        // orderId needs at least ten characters: a 14-character id gives
                        // substring(4, 14). acuralKm prints as a float followed by km, e.g.
                        // 12.5km, and printSumMoney as a double, e.g. 36.0.
                        int length = orderId.length();
                        data.append(carNumber.substring(1))
                                .append("\n")
                                .append(orderId.substring(length - 10, length))
                                .append("\n")
                                .append(transportStartDate)
                                .append("\n")
                                .append(getIncarTime)
                                .append("\n")
                                .append(getOffTime)
                                .append("\n")
                                .append(unitPrice)
                                .append("\n")
                                .append(acuralKm)
                                .append("km")
                                .append("\n")
                                .append(waitMinute)
                                .append("\n")
                                .append(printSumMoney)
                                .append("\n");
                        Log.v("JPush", "------启动蓝牙打印服务------");
                        Intent intent = new Intent();
                        // setPackage makes this service intent explicit to the app; since API
                        // level 21 startService rejects an implicit service intent.
                        intent.setAction("com.torretro.dazhongcx.service.ACTION_PRINTER");
                        intent.setPackage(mContext.getPackageName());// intent需要加入包名
                        intent.putExtra("data", data.toString());
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("printFrequency", 1);
                        mContext.startService(intent);// 启动服务
                    } else {
                        Log.v("JPush", msg);
                    }
                } else {
                    Log.v("JPush", "获取打印信息失败");
                }
            }
        });
        // The request body is JSON text holding only orderId, passed with the print-info address
        // to execute; the listener above receives the reply.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        dataFromRemote.execute(Constant.CHECK_PRINT_INFO_URL, jsonObject.toJSONString());
    }
}
