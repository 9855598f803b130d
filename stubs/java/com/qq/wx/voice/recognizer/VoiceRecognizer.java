// Stand-in for the WeChat voice SDK's VoiceRecognizer (the microphone and the speech service can't
// be had). When a recording started with start() ends with stop(), the listener gets, on the main
// looper, the words of system property "wxvoice.spoken" (what was spoken; split at spaces; no words
// when unset).
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizer {
    private static final VoiceRecognizer instance = new VoiceRecognizer();
    private VoiceRecognizerListener listener;
    private boolean recording;

    private VoiceRecognizer() {
    }

    public static VoiceRecognizer shareInstance() {
        return instance;
    }

    public void setSilentTime(int ms) {
    }

    public void setVrDomain(int domain) {
    }

    public void setResultType(int type) {
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public int init(Context context, String appId) {
        return 0;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        final VoiceRecognizerResult result = new VoiceRecognizerResult();
        for (String said : System.getProperty("wxvoice.spoken", "").trim().split("\\s+")) {
            if (said.isEmpty()) continue;
            VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
            word.text = said;
            result.words.add(word);
        }
        final VoiceRecognizerListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (to != null) to.onGetResult(result);
        });
    }

    public void destroy() {
        listener = null;
        recording = false;
    }
}
