/*
 * Plays a stream named by the "videoPath" extra in a Vitamio VideoView, covering waits with
 * countdown dialogs from ShowCountdownDialog. playfunction normalizes the path, starts loading and
 * installs an info listener that drives buffering. Each buffering start shows a 10-unit countdown
 * and is counted; each buffering end either resumes playback or reloads the same path when the
 * stall was too long or too frequent. When a countdown runs out, overtimeListener offers to retry
 * or leave. The path, the buffer counter and the start time are shared by these callbacks, while
 * stopping the player runs on a new thread just before the activity finishes.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.ShowCountdownDialog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放器，视频加载使用Vitamio
 */
public class VitamioVideoPlayer extends BaseActivity {
    protected static final String TAG = "VitamioVideoPlayer";

    private VideoView mVideoView;
    private TextView tvFasnet;
    private ImageButton mBackBtn;
    private String path="";
    boolean ifUpdate;

    private int bufferedTimes;//累计缓冲的次数
    private long startBufferTime;//开始缓冲的时间
    private long endBufferTime;//结束缓冲的时间
    private Handler handler=new Handler();
    /**
     * Called by ShowCountdownDialog when a countdown elapses; it shows a non-cancelable dialog
     * whose retry button reloads path and restarts a 10-unit countdown wired back to this same
     * listener, and whose back button stops playback and finishes.
     */
    private ShowCountdownDialog.OnOverTimeListener overtimeListener=new ShowCountdownDialog.OnOverTimeListener() {

        //请求数据超时调用
        @Override
        public void onOverTime() {
            AlertDialog  dialog = new AlertDialog.Builder(VitamioVideoPlayer.this).create();
            dialog.show();
            View view = View.inflate(VitamioVideoPlayer.this, R.layout.delete_me_after_test, null);
            dialog.getWindow().setContentView(view);
            dialog.setCancelable(false);
            Button sure=(Button)view.findViewById(R.id.go_on);
            Button back=(Button)view.findViewById(R.id.back);

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVideoView.setVideoPath(path);
                    ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener ,10, R.drawable.loading_video);
                    dialog.dismiss();
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stopping and releasing the player runs on a separate thread, and finish() is
                    // called without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.stopPlayback();// 停止视频播放
                            mVideoView.destroyDrawingCache();// 销毁视频资源
                        }
                    }).start();
                    finish();
                }
            });
        }
    };
    /**
     * Set true when playback is set up and cleared after the first 1002 info event, so the delayed
     * finish is scheduled at most once per setup.
     */
    private boolean isCancle=false;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Vitamio.isInitialized(this);

        setContentView(R.layout.activity_vitamio_player);

        tvFasnet=(TextView)findViewById(R.id.tv_vedio_fasnet);
        mBackBtn=(ImageButton)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.stopPlayback();// 停止视频播放
                        mVideoView.destroyDrawingCache();// 销毁视频资源
                    }
                }).start();
               finish();
            }
        });

        playfunction();

    }

    void playfunction(){
        isCancle=true;
        //监控数据加载显示
        ShowCountdownDialog.showDialogNoBg(this, "", "监控加载失败，请稍后再试！", 35, R.drawable.loading_video);


        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mVideoView.setVideoLayout(5,0);

        path=this.getIntent().getStringExtra("videoPath");
       if (Utils.isnotNull(path) && !path.contains("http")){
           path="http://"+this.getIntent().getStringExtra("videoPath");
       }
       // A null or empty path shows a toast and finishes, skipping all listener setup.
       if (!Utils.isnotNull(path)){
           ShowToast.showText("播放地址无效，暂无法观看");
           VitamioVideoPlayer.this.finish();
       }else {
           mVideoView.setVideoPath(path);
           mVideoView.requestFocus();
           mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public void onPrepared(MediaPlayer mediaPlayer) {
                   mediaPlayer.setPlaybackSpeed(1.0f);

               }
           });


           mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
               @Override
               public boolean onInfo(MediaPlayer mp, int what, int extra) {
                   // Every info event first hides the current dialog, so a buffering start
                   // replaces it with a fresh countdown.
                   ShowCountdownDialog.hideDialog();
                   Log.e(TAG, "vitamio当前播放情况：" + what);
                   if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                       Log.e(TAG,"vitamio开始缓冲,当前累计缓冲次数："+bufferedTimes);
                       ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener ,10, R.drawable.loading_video);
                       bufferedTimes++;
                       startBufferTime=System.currentTimeMillis();
                   }else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
                       endBufferTime=System.currentTimeMillis();
                       // A stall longer than 10,000 ms reloads the path and resets the count; e.g.
                       // start at 0 ms and end at 12,000 ms reloads.
                       if ((endBufferTime-startBufferTime)>1000*10){
                           Log.e(TAG,"vitamio缓冲超时，重新请求");
                           mVideoView.setVideoPath(path);
                           bufferedTimes=0;
                       }else {
                           // Otherwise the count decides: bufferedTimes is raised at each start,
                           // so the sixth start makes it 6 and its end reloads, while counts 1 to
                           // 5 resume playback.
                           if (bufferedTimes>5){
                               Log.e(TAG,"vitamio已经累计缓冲"+bufferedTimes+"次，重新请求");
                               mVideoView.setVideoPath(path);
                               bufferedTimes=0;
                           }else {
                               ShowCountdownDialog.hideDialog();
                               Log.e(TAG,"vitamio结束缓冲，开始播放");
                               mVideoView.start();
                           }
                       }
                   }else if (what == 1002){
                       ShowToast.showText("对不起，该监控暂时无法播放");
                      if (isCancle){
                          handler.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  VitamioVideoPlayer.this.finish();
                              }
                          },1000);
                          isCancle=false;
                      }
                   }
                   return true;
               }
           });
           mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
               @Override
               public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                   // Returning true reports every error as handled by this listener.
                   return true;

               }
           });


       }

    }

    @Override
    public void onBackPressed() {

        // Runs the same background stop-and-release as the back button, then finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mVideoView.stopPlayback();// 停止视频播放
                mVideoView.destroyDrawingCache();// 销毁视频资源
            }
        }).start();

        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides any countdown dialog still showing so it does not outlive the activity.
        ShowCountdownDialog.hideDialog();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Checks the orientation of the screen for landscape mode
            mVideoView.setVideoLayout(2,0);
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            mVideoView.setVideoLayout(2,0);
            Log.e("On Config Change", "PORTRAIT");
        }
    }
}
