package com.dravevel.android.quanyu.common;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

public class Player {
    public MediaPlayer mediaPlayer;

    public Player(SeekBar seekBar, TextView tvTime) {
    }

    public void playUrl(String url) {
    }

    public void play() {
    }

    public void pause() {
    }
}
