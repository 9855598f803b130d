/*
 * Plays a voice guide with one MediaPlayer and mirrors its progress on a SeekBar and a time label.
 * playUrl prepares synchronously on the caller's thread and then calls play. play starts the
 * player and posts a main-thread runnable that redraws progress once a second until playback
 * stops. play does nothing until a first source has loaded.
 */
package com.dravevel.android.quanyu.common;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 语音讲解播放：播放时每秒刷新进度条和时间
 */
public class Player {
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView tvTime;
    private volatile boolean prepared;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            if (duration > 0) {
                // Long math avoids int overflow; with max 100, 30000 ms of 120000 gives 25.
                seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
            }
            tvTime.setText(time(position) + "/" + time(duration));
            if (mediaPlayer.isPlaying()) {
                // Not reposting ends the loop after a pause or completion; play posts it again.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(SeekBar seekBar, TextView tvTime) {
        this.seekBar = seekBar;
        this.tvTime = tvTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 加载并播放网络音频，会阻塞，在子线程调用
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            prepared = true;
            play();
        } catch (Exception e) {
            Log.e("语音播放失败：" + e);
            ShowToast.showText("语音播放失败");
        }
    }

    public void play() {
        // 还没加载好时不能开始
        if (prepared) {
            mediaPlayer.start();
            // Removing first keeps repeated play calls from running two loops.
            handler.removeCallbacks(update);
            handler.post(update);
        }
    }

    public void pause() {
        mediaPlayer.pause();
    }

    private static String time(int ms) {
        int s = ms / 1000;
        // 75000 ms gives "01:15".
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}
