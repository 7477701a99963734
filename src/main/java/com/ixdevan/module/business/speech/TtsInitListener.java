/*
 * Receives the speech SDK's initialization result for one TtsManager and writes it back into that
 * manager's package-private state. A nonzero code is logged, sent to status listeners, stored as a
 * log entry and marks init as failed. A zero code with a synthesizer present marks init as done,
 * applies the synthesis parameters, and starts the oldest queued text with override set.
 */
package com.ixdevan.module.business.speech;

import android.text.TextUtils;

import com.ixdevan.module.base.SdkLog;
import com.iflytek.cloud.InitListener;

final class TtsInitListener implements InitListener {

    private final TtsManager manager;

    private TtsInitListener(TtsManager manager) {
        this.manager = manager;
    }

    public static InitListener create(TtsManager manager) {
        return new TtsInitListener(manager);
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            SdkLog.logSpeech("init error code:" + code);
            manager.notifyErrorCode(code);
            manager.saveLog("初始化讯飞SDK  error Code:" + code);
            manager.initSuccess = false;
        } else if(manager.synthesizer != null){
            SdkLog.logSpeech("初始化成功");
            manager.initSuccess = true;
            manager.applyParams();
            // “合成+播放”模式
            // 播放合成音频，边合成边播放
            // 开始播放
            final String text = manager.pendingTexts.poll();
            if(!TextUtils.isEmpty(text)){
                manager.speakNow(text,true);
            }
        }
    }

}
