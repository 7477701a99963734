/*
 * Posts the reward notification and attaches a tap action. The tap sends a broadcast limited to
 * this package, carrying the amount as "rewardMoney". showRewardNotification builds the title,
 * text, icon, a ticker quoting the amount, the default sound and auto-cancel, then posts under ID
 * 0. Each call therefore replaces the previous reward notification instead of adding one.
 * createContentIntent always uses the same action and request code 1 with FLAG_UPDATE_CURRENT. So
 * every call reuses one PendingIntent, and its extra is overwritten with the latest amount.
 */
package com.evtarix.driver.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * 通知帮助类;
 */

public class NotificationHelper {

    /**
     * Action of the broadcast sent, within this package, when the notification is tapped;
     * RewardNotificationReceiver registers for it in the manifest.
     */
    public static String notificationAction = "com.evtarix.driver.notification";
    /**
     * Never changed, so every tap intent maps to the same PendingIntent.
     */
    private static  int requestCode = 1;

    // 显示一则普通通知
    public static void showRewardNotification(Context context, String contentText,
                                              String rewardMoney, String title , int smallIcon) {

        // 初始化NotificationCompat
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // 为builder设置属性
        notificationBuilder.setContentTitle(title)
                .setContentText(contentText)// 内容
                .setSmallIcon(smallIcon)//小图标;
                .setContentIntent(createContentIntent(context,rewardMoney))// 内容点击后的行为
                .setTicker("太棒啦!乘客向您打赏"+ rewardMoney +"元")
                .setDefaults(Notification.DEFAULT_SOUND)// 默认提示音
                .setAutoCancel(true);// 点击后取消

        // 得到通知管理器
        NotificationManager notificationManager =
                (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 发送通知
        notificationManager.notify(0, notificationBuilder.build());

    }

    // 给通知指定点击后的行为
    private static PendingIntent createContentIntent(Context context,String rewardMoney) {
        // The action alone selects the receiver; no component is named.
        Intent notificationIntent = new Intent(notificationAction);
        notificationIntent.putExtra("rewardMoney",rewardMoney);
        // Limits delivery to receivers inside this app.
        notificationIntent.setPackage(context.getPackageName());

        // 点击后发送广播，已存在的PendingIntent会更新其extras
        return PendingIntent.getBroadcast(context, requestCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

    }

}
