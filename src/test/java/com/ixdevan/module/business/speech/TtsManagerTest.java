package com.ixdevan.module.business.speech;

import com.iflytek.cloud.SpeechSynthesizer;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.LogDbManager;
import com.torretro.dazhongcx.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TtsManagerTest {

    /** A TTS engine error is logged (also where no log thread runs), and the next text sets the engine up again and is spoken. */
    @Test
    public void engineErrorLoggedAndNextTextSpoken() throws Exception {
        LogDbManager logs = LogDbManager.getInstance();
        logs.initDb();
        logs.clearAllLogs();
        TtsManager tts = TtsManager.getInstance();
        TtsInitListener.create(tts).onInit(20001);
        assertTrue(AppEnv.waitFor(() -> {
            LogInfo first = logs.getLastLogInfo();
            return first != null && LogInfo.TYPE_IFLYTEK.equals(first.getType()) && first.getInfo().contains("20001");
        }, 5000));
        tts.speak("订单已取消");
        assertTrue(AppEnv.waitFor(() -> SpeechSynthesizer.getSpokenTexts().contains("订单已取消"), 5000));
    }
}
