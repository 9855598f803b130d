// Stand-in for the WeChat voice SDK's Player: plays an audio file through android.media.MediaPlayer
// and tells the PlayerCallback (the context, when it is one) when it plays, pauses and stops.
package com.qq.wx.voice.util;

import android.content.Context;
import android.media.MediaPlayer;

public class Player {
    private final PlayerCallback callback;
    private MediaPlayer player;

    public Player(Context context) {
        callback = context instanceof PlayerCallback ? (PlayerCallback) context : null;
    }

    public void playFile(String path) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
        } catch (Exception e) {
            stop();
            return;
        }
        play();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        if (player == null) return;
        player.start();
        if (callback != null) callback.onGetPlayerStatePlaying();
    }

    public void pause() {
        if (player == null) return;
        player.pause();
        if (callback != null) callback.onGetPlayerStatePause();
    }

    public void stop() {
        if (player == null) return;
        player.release();
        player = null;
        if (callback != null) callback.onGetPlayerStateStop();
    }

    public interface PlayerCallback {
        void onGetPlayerStatePlaying();

        void onGetPlayerStatePause();

        void onGetPlayerStateStop();
    }
}
