/*
 * Plays the video whose address arrives in the "VideoUrl" extra, using the Vitamio VideoView, with
 * the screen titled from the "title" extra.
 */
package com.dravevel.android.quanyu.ui.Video;

import android.os.Bundle;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 影音体验的视频播放：title 标题，VideoUrl 视频地址
 */
@ContentView(R.layout.activity_vtamin)
public class VtaminActivity extends BaseActivity {

    @ViewInject(R.id.vv_vtamin)
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        initTitle(true, getIntent().getStringExtra("title"), false);
        // The listener is registered before setVideoPath, so playback starts as soon as
        // preparation finishes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });
        mVideoView.setVideoPath(getIntent().getStringExtra("VideoUrl"));
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the view and the activity are torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
