// Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechSynthesizer): not served (native engine).
// TTS is a device here: startSpeaking plays no audio; it reports to the listener, on the main thread, that it began
// and completed speaking the text. The texts spoken are kept for a test: getSpokenTexts().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static final LinkedList<String> spokenTexts = new LinkedList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private volatile boolean speaking;
    private volatile int playId;

    private SpeechSynthesizer() {
    }

    /** 需先调用 SpeechUtility.createUtility，否则返回 null；初始化结果在主线程交给 listener */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** "params" 为 null 时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        synchronized (spokenTexts) {
            spokenTexts.add(text);
            if (spokenTexts.size() > 50) {
                spokenTexts.removeFirst();
            }
        }
        speaking = true;
        final int id = ++playId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != playId || !speaking) {
                    return;
                }
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), null);
                listener.onSpeakProgress(100, 0, text.length());
                speaking = false;
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public synchronized void stopSpeaking() {
        speaking = false;
        playId++;
    }

    /** 最近交给 startSpeaking 的文字（最多 50 条，先后顺序） */
    public static List<String> getSpokenTexts() {
        synchronized (spokenTexts) {
            return new ArrayList<>(spokenTexts);
        }
    }
}
