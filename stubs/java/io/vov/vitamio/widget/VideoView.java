// Stand-in for the Vitamio SDK's VideoView (the video renderer can't be had): a plain view that
// draws no video. After a path or URI is set it opens it off the main thread (an http(s) address
// must answer below 400, a file must be readable), then on the main looper reports prepared and
// buffering start and end (701, 702), or an error (1, 0) when it cannot open it. start and pause set
// whether it plays; stopPlayback, safe from any thread, stops it and drops a report still to come.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger opened = new AtomicInteger();
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private volatile boolean playing;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        open(path);
    }

    public void setVideoURI(Uri uri) {
        open(uri.toString());
    }

    private void open(final String path) {
        final int attempt = opened.incrementAndGet();
        new Thread(() -> {
            final boolean ok = canOpen(path);
            main.post(() -> {
                if (attempt != opened.get()) return;
                if (!ok) {
                    if (errorListener != null) errorListener.onError(player, 1, 0);
                    return;
                }
                if (preparedListener != null) preparedListener.onPrepared(player);
                if (infoListener != null) infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                if (infoListener != null && attempt == opened.get()) infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            });
        }).start();
    }

    private static boolean canOpen(String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) return new File(path).canRead();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Layout modes change nothing: no video is drawn. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** Nothing is drawn: playing and pausing only change isPlaying. */
    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        opened.incrementAndGet();
    }
}
