/*
 * Singleton that speaks text through the iflytek SpeechSynthesizer. Until init succeeds, speak and
 * speakWithOverride queue the text and create a synthesizer. TtsInitListener then sets
 * initSuccess, applies parameters and starts the first queued text. After that, each request goes
 * through speakNow on one background thread. There it stops current speech when override is set,
 * queues the text if something is still speaking, or else starts it with a PlaybackListener whose
 * completion starts the next queued text. Finished texts and error codes reach StatusListeners on
 * the main thread, and errors are also stored as iflytek log entries.
 */
package com.ixdevan.module.business.speech;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.business.manager.LogDbManager;
import com.ixdevan.module.business.manager.MemoryCache;
import com.ixdevan.module.business.bean.LogInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文字转换语音播报
 */
public class TtsManager {
    /**
     * Package-private so TtsInitListener can check and use it. It is null until createSynthesizer
     * runs, and each call replaces it.
     */
    SpeechSynthesizer synthesizer;
    private static TtsManager instance;
    /**
     * The voice names are used both as voice_name and, for local synthesis, as the asset file name
     * tts/<voice>.jet.
     */
    private static String cloudVoice = "xiaoyan";
    private static String localVoice = "xiaoyan";
    /**
     * Only the exact string "cloud" selects the cloud branch of applyParams. Any other value uses
     * local resources.
     */
    private String engineType = "local";
    /**
     * A single worker runs the speakNow tasks one after another, so the stop, isSpeaking and
     * startSpeaking steps of one request never interleave with another's.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static ReentrantLock instanceLock = new ReentrantLock();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the init callback writes it while speakWithOverride reads it on caller
     * threads.
     */
    volatile boolean initSuccess = false;
    private InitListener initListener = TtsInitListener.create(this);
    private List<StatusListener> listeners = Collections.synchronizedList(new ArrayList<StatusListener>());
    /**
     * FIFO of texts waiting to be spoken. It fills before init and while speech is playing, and an
     * override request with queued entries clears it.
     */
    Queue<String> pendingTexts = new ConcurrentLinkedQueue<>();

    private TtsManager() {

    }

    void notifyErrorCode(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Copying first avoids iterating the synchronized list without holding its lock,
                // and lets a listener change the list during its callback.
                for (StatusListener listener : new CopyOnWriteArrayList<>(listeners)) {
                    listener.onStatusCode(code);
                }
            }
        });
    }

    /**
     * Enqueues an iflytek-type entry, tagged with the current pid and thread id, into
     * MemoryCache's LOG_SAVE deque; without that deque (no log thread in this process) it goes
     * straight into the log store, as LogAutoHelper does.
     */
    final void saveLog(String msg) {
        // 日志保存
        LogInfo logInfo = new LogInfo(LogInfo.TYPE_IFLYTEK,msg);
        logInfo.setProcessID("" + Process.myPid());
        logInfo.setThreadId("" + Thread.currentThread().getId());
        try {
            // The deque is looked up by this key on every call, so its presence decides the path
            // each time.
            LinkedBlockingDeque queue = MemoryCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
            if (queue != null) {
                // put on a LinkedBlockingDeque waits only when the deque has a capacity and is
                // full. If that wait is interrupted, the entry is printed and dropped.
                queue.put(logInfo);
            } else {
                LogDbManager.getInstance().insertLog(logInfo);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with override false: if text A is still speaking, B goes onto the queue and starts
     * when A's onCompleted fires. With override true, A is stopped first, so B starts at once. A
     * nonzero start code is sent to listeners and logged.
     */
    final void speakNow(final String text, final boolean override) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(override) {
                    // stop() is synchronized, so this worker thread briefly takes the manager's
                    // monitor.
                    stop();
                }
                if(synthesizer.isSpeaking()){
                    pendingTexts.add(text);
                } else {
                    int code = synthesizer.startSpeaking(text, new PlaybackListener(text, override));
                    if (code != 0) {
                        SdkLog.logSpeech("startSpeaking error code:" + code);
                        notifyErrorCode(code);
                        saveLog("startSpeaking error Code:" + code);
                    }
                }
            }
        });
    }

    /**
     * Carries the text and its override flag so completion can report that text and continue the
     * queue with the same flag.
     */
    private final class PlaybackListener implements SynthesizerListener {
        private String text;
        private boolean overrideFlag;
        public PlaybackListener(String text,boolean overrideFlag){
            this.text = text;
            this.overrideFlag = overrideFlag;
        }
        @Override
        public void onSpeakBegin() {
            SdkLog.logSpeech("----开始播放----");
        }

        @Override
        public void onSpeakPaused() {
            SdkLog.logSpeech("----暂停播放----");
        }

        @Override
        public void onSpeakResumed() {
            SdkLog.logSpeech("----继续播放---->");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            SdkLog.logSpeech("----合成进度---->" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            SdkLog.logSpeech("----播放进度---->" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            SdkLog.logSpeech("----播放完成----");
            // The next text starts whether or not error is null, and inherits this playback's
            // flag. If the flag is true, that speakNow first calls stop, which does nothing when
            // nothing is speaking.
            if(!pendingTexts.isEmpty()){
                SdkLog.logSpeech("----继续播放其他的消息----");
                speakNow(pendingTexts.poll(),overrideFlag);
            }
            // Reports the text that just finished, posted to the main thread after the next queued
            // text has been handed to the worker.
            notifyMessage(text);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

    }

    /**
     * Runs after a successful init. It resets earlier parameters and then sets engine, voice,
     * rate, pitch, volume, audio stream, audio focus and a WAV output file.
     */
    final void applyParams() {
        // 清空参数
        synthesizer.setParameter("params", null);
        //设置引擎类型及发音人
        if (engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", cloudVoice);
        } else {
            synthesizer.setParameter("engine_type", "local");
            // Local synthesis needs both the shared and the voice resource files, joined as
            // getResourcePath builds them.
            synthesizer.setParameter("tts_res_path", getResourcePath());
            synthesizer.setParameter("voice_name", localVoice);
        }
        //设置合成语速
        synthesizer.setParameter("speed", "60");
        //设置合成音调
        synthesizer.setParameter("pitch", "50");
        //设置合成音量
        synthesizer.setParameter("volume", "80");
        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        //设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        // 保存合成音频
        synthesizer.setParameter("audio_format", "wav");
        // A fixed path on external storage, so every synthesis is pointed at the same output file.
        String path = Environment.getExternalStorageDirectory() + "/dzcx/iflytek/speech/msc/tts.wav";
        synthesizer.setParameter("tts_audio_path", path);
    }

    private void notifyMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusListener listener : new CopyOnWriteArrayList<>(listeners)) {
                    listener.onStatusMessage(message);
                }
            }
        });
    }

    /**
     * Takes the lock on every call and creates the instance only on the first, so concurrent first
     * calls get the same object.
     */
    public static TtsManager getInstance() {
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new TtsManager();
            }
        } finally {
            instanceLock.unlock();
        }
        return instance;
    }

    /**
     * Builds two asset resource paths separated by ";": the common file first, then the voice
     * file. With localVoice "xiaoyan", the inputs are tts/common.jet and tts/xiaoyan.jet.
     */
    private String getResourcePath() {
        StringBuffer tempBuffer = new StringBuffer();
        // 合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(AppContextHolder.getAppContext(),
                ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        // 发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(AppContextHolder.getAppContext(),
                ResourceUtil.RESOURCE_TYPE.assets, "tts/" + localVoice + ".jet"));
        return tempBuffer.toString();
    }

    public void createSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(AppContextHolder.getAppContext(), initListener);
    }

    /**
     * Always speaks with override true, dropping queued texts and cutting off current speech.
     */
    public synchronized void speak(String text) {
        speakWithOverride(text,true);
    }

    /**
     * Null or empty text is ignored. Before init, the text is queued and a synthesizer is created,
     * so repeated calls before the callback each create another synthesizer. After init, for
     * example with queue [A, B], speakWithOverride(C, true) clears the queue and C then stops
     * current speech and plays.
     */
    public synchronized void speakWithOverride(String text,boolean override) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SdkLog.logSpeech(" SDK isInitSuccess:" + initSuccess + "   text:" + text + "   override:" + override);
        if (!initSuccess) {
            pendingTexts.offer(text);
            createSynthesizer();
        } else {
            if(override && pendingTexts.size() > 0) {
                pendingTexts.clear();
            }
            // “合成+播放”模式
            // 播放合成音频，边合成边播放
            // 开始播放
            speakNow(text,override);
        }
    };

    public synchronized void stop() {
        // The null check covers calls made before createSynthesizer has assigned a synthesizer.
        if(synthesizer != null && synthesizer.isSpeaking()){
            synthesizer.stopSpeaking();
        }
    }
}
