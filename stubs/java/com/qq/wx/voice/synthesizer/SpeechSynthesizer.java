// Stand-in for the WeChat voice SDK's SpeechSynthesizer (the speech service can't be had): any text
// is answered, on the main looper, with a short silent clip, the bytes of a valid WAV file
// (0.1 s, 8 kHz, 16-bit mono).
package com.qq.wx.voice.synthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechSynthesizer {
    private static final SpeechSynthesizer instance = new SpeechSynthesizer();
    private TextSenderListener listener;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer shareInstance() {
        return instance;
    }

    public void setFormat(int format) {
    }

    public void setVolume(float volume) {
    }

    public void setListener(TextSenderListener listener) {
        this.listener = listener;
    }

    public int init(Context context, String appId) {
        return 0;
    }

    public void start(String text) {
        final SpeechSynthesizerResult result = new SpeechSynthesizerResult();
        result.speech = silence(800);
        final TextSenderListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (to != null) to.onGetResult(result);
        });
    }

    private static byte[] silence(int samples) {
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        return wav.array();
    }

    public void destroy() {
        listener = null;
    }
}
