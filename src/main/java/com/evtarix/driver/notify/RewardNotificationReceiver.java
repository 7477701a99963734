package com.evtarix.driver.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtarix.basebusiness.session.PreferenceStore;
import com.evtarix.driver.init.RewardLauncher;

/**
 * 点击打赏通知后收到的广播（NotificationHelper.notificationAction）：打开打赏界面，
 * 并清除保存的赏金，回到应用时不再重复打开
 */
public class RewardNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceStore.getInstance().removeKey(context, "rewardMoney");
        RewardLauncher.startRewardActivity(context, intent.getStringExtra("rewardMoney"));
    }
}
