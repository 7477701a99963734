package com.evtarix.driver.init;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.BaseBusinessResources;
import com.evtarix.driver.contextDialog.RewardCommonActivity;
import com.iflytek.cloud.SpeechSynthesizer;
import com.torretro.dazhongcx.AppEnv;
import com.evtarix.driver.notify.NotificationHelper;
import com.torretro.dazhongcx.activity.account.AboutUsActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardLauncherTest {

    private static void topActivity(Application app, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** B4: a tip pushed while the app has no task (its screens closed, its services running) is spoken and notified; tapping the notification shows the amount, and returning to the app does not show it again. */
    @Test
    public void tipInBackgroundSpokenAndShown() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        AppEnv.connectPush();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        JSONObject tip = new JSONObject();
        tip.put("orderId", "");
        tip.put("tips", "6.00");
        tip.put("pushDescripetion", "乘客打赏您6.00元");
        server.push("13800000001", "tipSuccess", tip);
        assertTrue(AppEnv.waitFor(() -> shadowOf(notifications).getNotification(0) != null, 15000));
        assertTrue(AppEnv.waitFor(() -> SpeechSynthesizer.getSpokenTexts().contains("乘客打赏您6.00元"), 5000));

        shadowOf(app).clearNextStartedActivities();
        shadowOf(notifications).getNotification(0).contentIntent.send();
        Intent[] reward = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (reward[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        RewardCommonActivity shown = Robolectric.buildActivity(RewardCommonActivity.class, reward[0]).setup().get();
        assertEquals("+6.00", ((TextView) shown.findViewById(BaseBusinessResources.IdRes.tv_reward_money)).getText().toString());

        topActivity(app, new ComponentName(app, AboutUsActivity.class));
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** An amount stored while in the background opens the reward screen on the next return to the app, once, and drops the notification. */
    @Test
    public void storedTipShownOnceOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        topActivity(app, new ComponentName(app, AboutUsActivity.class));
        BaseApp.getBaseApplication().getSharePreferencesManager().put(app, "rewardMoney", "3.00");
        NotificationHelper.showRewardNotification(app, "乘客打赏您3.00元", "3.00", "", R.drawable.icon);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        Intent reward = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(RewardCommonActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("3.00", reward.getStringExtra("rewardMoney"));
        assertNull(shadowOf(notifications).getNotification(0));
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** The reminder sounds on the first play already, and its end is reported once. */
    @Test
    public void firstReminderPlaySounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ReflectionHelpers.setStaticField(ReminderPlayer.class, "player", null);
        int[] finished = new int[1];
        RewardLauncher.playReminder(RuntimeEnvironment.getApplication(), () -> finished[0]++);
        MediaPlayer player = ReflectionHelpers.getStaticField(ReminderPlayer.class, "player");
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, finished[0]);
    }
}
