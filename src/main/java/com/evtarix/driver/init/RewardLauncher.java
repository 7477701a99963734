/*
 * Offers two static helpers: one opens RewardCommonActivity showing a given amount, the other
 * forwards to ReminderPlayer.play.
 */
package com.evtarix.driver.init;

import android.content.Context;
import android.content.Intent;

import com.evtarix.driver.contextDialog.RewardCommonActivity;

/**
 * 1,启动打赏界面;
 * 2,播放 提醒 音乐;
 */

public class RewardLauncher {

    // 在新的task中启动打赏界面
    public static void startRewardActivity(Context context,String rewardMoney) {
        Intent intent = new Intent(context ,RewardCommonActivity.class);

        // 在新的task中启动activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This key is the one RewardCommonActivity reads back.
        intent.putExtra("rewardMoney",rewardMoney);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // SINGLE_TOP reuses the screen if it is already on top.
        context.startActivity(intent);
    }

    // 播放提醒
    public static void playReminder(Context context ,ReminderPlayer.PlaybackCallback callback) {
        ReminderPlayer.play(context,callback);
    }


}
