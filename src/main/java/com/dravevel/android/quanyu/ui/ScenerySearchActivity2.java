/*
 * Shows a map of scenic spots with a marker for each spot, and a detail panel for the selected
 * one: its image, visitor numbers, weather, summary, comments, like count and rank. After the map
 * image is measured, onCreate scales the stored marker positions to its height and then calls
 * getData, which loads the spot list. The loaded list drives setData for the first entry and
 * setAbsloteMapView for the markers. Tapping a marker changes currentIndex, which the click
 * handlers, like(), uploadComment() and share use to pick the spot. setComment fills the comment
 * list and the score and the tvMoreComment tag that later handlers read.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity3;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.ScenerySearchEntity;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.AutoScrollTextview;
import com.dravevel.android.quanyu.view.ShowCountdownDialog;
import com.google.gson.Gson;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述：探风景
 * <p/>
 */
@ContentView(R.layout.activity_scenerysearch2)
public class ScenerySearchActivity2 extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "VitamioVideoPlayer";
    /**
     * Marker positions on the map, read by index. Entry i places the marker for
     * scenerySearchEntities entry i, so this list must hold at least as many entries as the loaded
     * spot list.
     */
    ArrayList<ScenerySearchLocation> list;
    private ImageButton mBackBtn;
    AnimationDrawable animationDrawable;
    boolean ifUpdate;
    ArrayList<ScenerySearchEntity> scenerySearchEntities = new ArrayList<>();
    private Timer timer = new Timer();
    private String path;
    private ArrayList<ResourceComment> comments = new ArrayList<>();
    private CommonAdapter commenAdapter;
    /**
     * Index of the selected spot in scenerySearchEntities. Marker taps set it, and the action
     * handlers read it. It starts at 0 to match the first entry that getData shows.
     */
    private int currentIndex = 0;
    private Handler handler = new Handler();
    /**
     * Comma-joined ids of every loaded spot, built in getData and sent with each comment request.
     */
    String allid = "";
    private long timeVedioCrash;
    private long timeIsPraseOrOpen;
    private int number;
    TextView textview_outside;

    /**
     * Wires the back button, calls init() to set listeners and initial tags, and then waits for
     * the first layout of the map image. Marker positions are only scaled against the map's real
     * pixel height there, so nothing is loaded before the map has been measured.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Vitamio.isInitialized(ScenerySearchActivity2.this);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("探风景");
        ibLeft.setVisibility(View.INVISIBLE);
        init();
        tv_search_like.setOnClickListener(this);
        tv_search_hot.setOnClickListener(this);

        // Fires on every global layout pass. The listener removes itself first, so the scaling and
        // the data request run once.
        iv_mapview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_mapview.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int h = iv_mapview.getHeight();
                list = Utils.creatMapLocation2(ScenerySearchActivity2.this);

                for (int i = 0; i < list.size(); i++) {

                    int y = list.get(i).getY();
                    // Each stored y is scaled to the real map height against a 250 dp baseline; a
                    // map measured at 500 dp doubles every y. This rewrites the list in place, so
                    // each screen builds its own list and scales it once.
                    y = (int) (y * (Utils.px2dip(ScenerySearchActivity2.this, h) / 250f));
                    list.get(i).setY(y);
                }

                // Sizes the marker container to the map's measured height, so markers placed with
                // the scaled y values line up with the picture.
                absolutelayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
                // Called only after the scaling loop, because setAbsloteMapView, reached from the
                // success callback, reads the scaled list positions.
                getData();
            }
        });
    }

    /**
     * 设置视频是否可见
     *
     * @param child
     */
    public void setVideoVisible(int child) {

        // Mode 0 shows the still image and hides the video, 1 shows the video and hides the image,
        // and 2 hides both. Any other value leaves the views as they are.
        if (child == 0) {

            image_layout.setVisibility(View.VISIBLE);
            video_layout.setVisibility(View.GONE);
        } else if (child == 1) {

            image_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.VISIBLE);
        } else if (child == 2) {

            image_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    public void init() {
        setVideoVisible(0);
        imageview_video_loading.setVisibility(View.GONE);

        imageview_video_open.setOnClickListener(this);
        mVideoView.setOnClickListener(this);

        //自动滚动的view
        autoScrollTextView.setText("");
        autoScrollTextView.init(getWindowManager());
        autoScrollTextView.startScroll();

        tvCommentCount.setOnClickListener(this);
        tv_search_comment.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        iv_search_720.setOnClickListener(this);
        iv_search_share.setOnClickListener(this);
        ib_stopOrOpen.setOnClickListener(this);
        ib_changeWindow.setOnClickListener(this);
        // Nothing more to open until comments come, and the video starts playing.
        tvMoreComment.setTag(0);
        ib_stopOrOpen.setTag(0);
    }

    /**
     * 设置数据
     */
    public void setData(ScenerySearchEntity entity, boolean iscroll) {

        // Fills every detail field from one spot. Missing values show as "-", so a missing low
        // temperature gives "--30℃" in the weather line. It ends by loading that spot's comments.
        glideManager.load(entity.getLogosmall()).error(R.mipmap.default_list).into(imageview_video);
        tv_current_people_see.setText("正在围观人数:" + getPeopleSeeNum(entity.getRtnumber()));
        tv_current_people.setText("当前人数:" + (Utils.isnotNull(entity.getRtnumber()) ? entity.getRtnumber() : "-"));
        tv_current_people_max.setText("最大承载量:" + (Utils.isnotNull(entity.getFrontmax()) ? entity.getFrontmax() : "-"));
        tv_comfort.setText("舒适度:" + (Utils.isnotNull(entity.getYjd()) ? entity.getYjd() : "-"));
        tv_search_weather_num.setText((Utils.isnotNull(entity.getT1()) ? entity.getT1() : "-") + "-" + (Utils.isnotNull(entity.getT2()) ? entity.getT2() : "-") + "℃");

        setLogoImage(entity.getLogosmall());

        // Strips HTML and shrinks tab runs: each "\t\t" to "\t" pass halves a run, so eight tabs
        // become 4, then 2, then 1. Only the first "\n\n" pass is made, so four newlines become
        // two.
        tv_detail_resource_info.setText(Html.fromHtml(entity.getSummary()).toString()
                .replace("\t\t", "\t").replace("\t\t", "\t").replace("\t\t", "\t").replace("\n\n", "\n"));
        autoScrollTextView.setText(entity.getName());
        // The scrolling title is re-initialised and restarted each time the text changes, as
        // init() does for the empty text.
        autoScrollTextView.init(getWindowManager());
        autoScrollTextView.startScroll();
        textview_name.setText(entity.getName());
        tv_likeandhot_name.setText(entity.getName());
        // iscroll is passed on so the comment callbacks know whether to return the scroll view to
        // the top.
        getComments(entity, iscroll);
    }

    /**
     * 获取数据
     */
    public void getData() {

        // Requests the spot list. The cache callback returns false from onCache, and results
        // arrive through onSuccess and onError.
        RequestData.getScenerySearchList(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {

                // The list is cleared before parsing, so a repeated success replaces the entries
                // rather than appending to them.
                scenerySearchEntities.clear();

                JSONObject jsonResult = JSONObject.parseObject(result);
                JSONArray jsonArray = JSONArray.parseArray(jsonResult.getString("rows"));

                for (int i = 0; i < jsonArray.size(); i++) {
                    Gson gson = new Gson();
                    scenerySearchEntities.add((gson.fromJson(jsonArray.getString(i), ScenerySearchEntity.class)));
                }

                // An empty "rows" array hides the main layout and shows the no-data frame. The
                // method then returns before any marker or detail is drawn.
                if (!Utils.isnotNull(result) || scenerySearchEntities.size() == 0) {
                    layout_ll_main.setVisibility(View.GONE);

                    framelayout_nodata.setVisibility(View.VISIBLE);
                    return;
                }


                // Joins the ids with commas and no trailing separator. Ids 3, 7 and 9 give
                // "3,7,9".
                for (int i = 0; i < scenerySearchEntities.size(); i++) {
                    if (i != 0) {
                        allid = allid + ",";
                    }
                    allid = allid + scenerySearchEntities.get(i).getId();
                }

                // Shows the first spot with scrolling to the top, then draws the markers with
                // marker 0 selected. This matches currentIndex, which starts at 0.
                setData(scenerySearchEntities.get(0), true);

                setAbsloteMapView(0);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                layout_ll_main.setVisibility(View.GONE);
                framelayout_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }

    /**
     * 获取评论
     */
    private void getComments(ScenerySearchEntity entity, final boolean iscroll) {

        // Requests page 1 of the comments for one spot, typed as Constant.VIDEO, and sends allid
        // with it.
        RequestData.getCommentList(allid, entity.getId(), Constant.VIDEO, 1, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);

                // Scrolls to the top before the list is refilled. onFinished queues a second
                // scroll for after the refill.
                if (iscroll)
                    scrollview.scrollTo(0, 0);
                setComment(result, iscroll);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                Log.e("45454");

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();

                // The post runs after the current callback returns. The list height set in
                // setComment is therefore applied before this last scroll to the top.
                if (iscroll)
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    scrollview.scrollTo(0, 0);
                                }
                            }
                    );
            }
        });
    }

    /**
     * 评论
     *
     * @param result
     */
    private void setComment(String result, boolean isScroll) {
        try {
            // Parses the reply with org.json. Any parse or lookup failure lands in the catch
            // below. Fields set before the failure stay as they were written.
            org.json.JSONObject json = new org.json.JSONObject(result);
            comments.clear();
            // Clearing and notifying before parsing makes the list empty if the reply has no
            // "root" array.
            if (commenAdapter != null) commenAdapter.notifyDataSetChanged();
            if (json != null && Utils.isnotNull(json.get("total"))) {
                tvCommentCount.setText(json.getString("total") + "人已留言");
                // Keeps the numeric score that like() uses to show the new count. A missing score
                // becomes 0.
                score = Utils.isnotNull(json.getString("score")) ? Integer.valueOf(json.getString("score")) : 0;
                // A rank of "0" is shown as 1st, and a missing rank as "第-名".
                tv_search_hot_num.setText("第" + (Utils.isnotNull(json.getString("number")) ? (json.getString("number").equals("0") ? "1" : json.getString("number")) : "-") + "名");
                tv_search_like_num.setText(Utils.isnotNull(json.getString("score")) ? json.getString("score") : "-");
            }
            if (json != null && Utils.isnotNull(json.get("root"))) {
                org.json.JSONArray array = json.getJSONArray("root");
                if (array != null && array.length() >= 1) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        Gson mGson = new Gson();
                        ResourceComment comment = mGson.fromJson(array.getString(i), ResourceComment.class);
                        comments.add(comment);
                    }

                    // The adapter is made once over the shared comments list. Later loads refill
                    // that same list and notify the adapter.
                    if (commenAdapter == null) {

                        commenAdapter = ResourceAdapter.getResCommentSearch(this, comments);
                    } else {
                        commenAdapter.notifyDataSetChanged();
                    }
                    lvComment.setAdapter(commenAdapter);
                    // A ListView inside a ScrollView gets its height set from its rows here, so
                    // every loaded comment is shown.
                    Utils.setListViewHeightBasedOnChildren(lvComment);
                    // The tag records whether more comments exist. With 10 loaded and a total of
                    // 25, it becomes 1 and the "more" click opens the full list. With 25 of 25 it
                    // becomes 0, and the click is ignored.
                    if (size >= Integer.valueOf(json.getString("total"))) {
                        tvMoreComment.setTag(0);
                        tvMoreComment.setText("留言加载完毕");
                    } else {
                        tvMoreComment.setTag(1);
                        tvMoreComment.setText("查看所有留言");
                    }
                } else {
                    tvMoreComment.setTag(0);
                    tvMoreComment.setText("暂无留言");
                }
            } else {
                tvMoreComment.setTag(0);
                tvMoreComment.setText("暂无留言");
            }
            if (isScroll)
                scrollview.scrollTo(0, 0);
        } catch (Exception e) {
            // Errors are only printed, so a bad reply leaves the comment area partly updated.
            e.printStackTrace();
        }
    }

    void playfunction(String url) {
        // Lets the error listener show its toast once per call of this method.
        isShow = true;
        animationDrawable = (AnimationDrawable) imageview_video_loading.getBackground();

        // The loading animation is started before each draw, so it is running whenever the loading
        // image becomes visible.
        imageview_video_loading.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                animationDrawable.start();
                return true;
            }
        });

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mVideoView.setVideoLayout(2, 0);
        path = "http://" + url;
        if (path == null) {
            // Tell the user to provide a media file URL.
            ShowToast.showText("播放地址无效，暂无法观看");
            setVideoVisible(0);
            mVideoView.stopPlayback();

        } else {
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.requestFocus();


            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });

            //缓冲监听
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    android.util.Log.e(TAG, "search当前播放情况：" + what);
                    // Buffering start shows the loading animation, counts the stall and records
                    // its start time. At buffering end the stall time is checked. A stall over
                    // 10000 ms, such as 12 s, stops playback, shows the image and reloads the same
                    // path. Otherwise, once the count passes 5, the path is reloaded. Either
                    // reload resets the count to 0.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        //缓存开始
                        android.util.Log.e(TAG, "search开始缓冲,当前累计缓冲次数：" + bufferedTimes);
                        animationDrawable.start();
                        imageview_video_loading.setVisibility(View.VISIBLE);
                        //缓存次数+1
                        bufferedTimes++;
                        //记录缓存开始和结束时间（这里采用ms来记录）
                        startBufferTime = System.currentTimeMillis();

                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {

                        //缓存结束
                        endBufferTime = System.currentTimeMillis();
                        //计算缓存时长，大于10秒处理方案
                        if ((endBufferTime - startBufferTime) > 10000) {

                            //显示正常页面
                            setVideoVisible(0);
                            //停止播放
                            mVideoView.stopPlayback();

                            ShowToast.showText("缓冲超时，重新请求");
                            android.util.Log.e(TAG, "缓冲超时，重新请求");
                            //重新播放
                            mVideoView.setVideoPath(path);

                            //清空累计缓存次数
                            bufferedTimes = 0;
                        } else if (bufferedTimes > 5) {
                            //累计缓存超过5次
                            android.util.Log.e(TAG, "search已经累计缓冲" + bufferedTimes + "次，重新请求");
                            //重新播放
                            mVideoView.setVideoPath(path);
                            //清空累计缓存次数
                            bufferedTimes = 0;
                        } else {
                            // A normal short stall hides the loading image and resumes playback.
                            android.util.Log.e(TAG, "结束缓冲，开始播放");
                            animationDrawable.stop();
                            imageview_video_loading.setVisibility(View.GONE);
                            mVideoView.start();
                        }

                    }
                    return true;
                }
            });
            // Every error stops playback, closes the countdown dialog and returns to the still
            // image. Returning true marks the error as handled.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (isShow) {
                        ShowToast.showText("对不起，该监控暂时无法播放");
                    }
                    isShow = false;
                    ShowCountdownDialog.hideDialog();
                    setVideoVisible(0);
                    mVideoView.stopPlayback();
                    return true;
                }
            });

        }
    }

    /**
     * Runs when the countdown dialog times out. It shows a dialog that cannot be cancelled, so the
     * user must either retry or leave the screen.
     */
    private ShowCountdownDialog.OnOverTimeListener overtimeListener = new ShowCountdownDialog.OnOverTimeListener() {
        @Override
        public void onOverTime() {
            final AlertDialog dialog = new AlertDialog.Builder(ScenerySearchActivity2.this).create();
            dialog.show();
            View view = View.inflate(ScenerySearchActivity2.this, R.layout.delete_me_after_test, null);
            dialog.getWindow().setContentView(view);
            dialog.setCancelable(false);

            Button sure = (Button) view.findViewById(R.id.go_on);
            Button back = (Button) view.findViewById(R.id.back);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reloads the same path and re-arms the countdown with this same
                    // listener, so a further timeout opens this dialog again.
                    mVideoView.setVideoPath(path);
                    ShowCountdownDialog.showDialogWithInterface(ScenerySearchActivity2.this, "", overtimeListener, 10, R.drawable.loading_video);
                    dialog.dismiss();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    };

    /**
     * Back always closes the screen. onKeyDown closes an open comment panel first, before this is
     * reached.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Switches the video layout mode when orientation changes. Anything other than landscape uses
     * the same mode as playfunction.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setVideoLayout(5, 0);

            android.util.Log.e("On Config Change", "LANDSCAPE");
        } else {
            mVideoView.setVideoLayout(2, 0);

            android.util.Log.e("On Config Change", "PORTRAIT");
        }
    }

    /**
     * Buffering state shared by the info listener: start and end times in milliseconds, and the
     * number of stalls since the last reload.
     */
    private long startBufferTime;
    private long endBufferTime;
    private int bufferedTimes;


    @Override
    public void onClick(View view) {

        // No action works until getData has loaded at least one spot, because every case below
        // reads scenerySearchEntities by currentIndex.
        if (scenerySearchEntities == null || scenerySearchEntities.size() == 0) return;
        switch (view.getId()) {
            case R.id.tv_detail_resource_comment_count:

                // Login is judged by whether a WeChat openid is stored in preferences. Commenting,
                // liking and sharing all need it.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {

                    // Toggles the comment input panel. The new state is reported to the parent tab
                    // activity, so this screen must be hosted inside TabMainActivity.
                    if (framelayout_comment.getVisibility() == View.INVISIBLE) {
                        exception_et.setText("");
                        framelayout_comment.setVisibility(View.VISIBLE);
                        ((TabMainActivity) this.getParent()).setIsCommentVisible(true);
                    } else {
                        framelayout_comment.setVisibility(View.INVISIBLE);
                        ((TabMainActivity) this.getParent()).setIsCommentVisible(false);
                    }
                }
                break;
            case R.id.tv_detail_resource_comment_more:
                // Tag 0, set by init and setComment when no more comments exist, makes this click
                // do nothing.
                if ((Integer) tvMoreComment.getTag() == 0) {
                    return;
                } else {
                    Intent intent = new Intent(this, Activity_AllComments.class);
                    intent.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                    intent.putExtra("type", Constant.VIDEO);
                    goToOtherClass(intent);
                }
                break;
            case R.id.imageview_video_open:
                Intent video = new Intent(ScenerySearchActivity2.this, VitamioVideoPlayer.class);
                Bundle bundle = new Bundle();
                // Opens the separate player with the selected spot's URL as stored, without the
                // scheme that playfunction adds.
                bundle.putString("videoPath", scenerySearchEntities.get(currentIndex).getUrl());
                video.putExtras(bundle);
                goToOtherClass(video);

                break;

            case R.id.ib_stopOrOpen:
                // Tag 0 means playing. A tap pauses, shows the start icon and sets the tag to 1.
                // The next tap resumes and sets it back to 0.
                if ((int) ib_stopOrOpen.getTag() == 0) {
                    ib_stopOrOpen.setTag(1);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_start);
                    mVideoView.pause();
                } else {
                    ib_stopOrOpen.setTag(0);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_stop);
                    mVideoView.start();
                }
                break;

            case R.id.tv_search_comment:
                uploadComment();
                break;

            case R.id.tv_search_like:
                // Liking needs a stored openid, the same check as the comment panel.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    like();
                }
                break;

            case R.id.tv_search_hot:
                showPopupWindow();
                break;

            case R.id.iv_search_share:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    Intent intent_share = new Intent(this, ShareActivity.class);
                    intent_share.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                    intent_share.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                    intent_share.putExtra("imageUrl", scenerySearchEntities.get(currentIndex).getLogosmall());
                    intent_share.putExtra("type", Constant.VIDEO);
                    intent_share.putExtra("content", scenerySearchEntities.get(currentIndex).getSummary());
                    goToOtherClass(intent_share);
                }
                break;
            case R.id.iv_search_720:
                // The 720 view opens only when the spot has a panorama address. Otherwise a toast
                // says none exists.
                if (!Utils.isnotNull(scenerySearchEntities.get(currentIndex).getAddress720())) {
                    ShowToast.showText("暂无全景信息");
                } else {
                    Intent intent = new Intent(ScenerySearchActivity2.this, WebActivity3.class);
                    intent.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                    intent.putExtra("htmlUrl", scenerySearchEntities.get(currentIndex).getAddress720());
                    goToOtherClass(intent);

                }
                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();


        // Stopping playback runs on a separate thread, and the visibility changes below go ahead
        // on the UI thread without waiting for it.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.stopPlayback();
                        mVideoView.destroyDrawingCache();
                    }
                }
        ).start();


        // The panel is closed, and the parent told, so the comment state does not stay open while
        // the screen is paused.
        setVideoVisible(0);
        if (framelayout_comment.getVisibility() == View.VISIBLE) {
            framelayout_comment.setVisibility(View.INVISIBLE);
            ((TabMainActivity) this.getParent()).setIsCommentVisible(false);
        }
        // Both media views end up hidden while the screen is paused. onResume shows the still
        // image again.
        setVideoVisible(2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns to the still-image state after a pause, since onPause left both media views
        // hidden.
        setVideoVisible(0);
    }


    /**
     * Rebuilds every marker from scratch. The views are removed and one label is added per spot at
     * its scaled position, and only the index equal to select gets the highlighted pin.
     */
    public void setAbsloteMapView(int select) {
        absolutelayout.removeAllViews();

        for (int i = 0; i < scenerySearchEntities.size(); i++) {

            TextView sampleTextView = new TextView(this);


            sampleTextView.setText(scenerySearchEntities.get(i).getName());

            Drawable drawable = null;
            // Both pins are drawn at 20×30 dp. Only the image differs between the selected marker
            // and the others.
            if (i == select) {
                drawable = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select);
                drawable.setBounds(0, 0, Utils.dip2px(ScenerySearchActivity2.this, 20), Utils.dip2px(ScenerySearchActivity2.this, 30));//第一个0是距左边距离，第二个0是距上边距离，后两个分别是宽高
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select_nor);
                drawable.setBounds(0, 0, Utils.dip2px(ScenerySearchActivity2.this, 20), Utils.dip2px(ScenerySearchActivity2.this, 30));//第一个0是距左边距离，第二个0是距上边距离，后两个分别是宽高
            }


            sampleTextView.setCompoundDrawables(null, null, null, drawable);//只放下面
            // x is used as stored, while y was scaled to the map height in onCreate.
            sampleTextView.setX(list.get(i).getX());
            sampleTextView.setY(list.get(i).getY());
            sampleTextView.setTextSize(10);

            // The spot index is kept in the tag with 7854 added. The third marker, i = 2, carries
            // 7856.
            sampleTextView.setTag(i + 7854);

            sampleTextView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Subtracting the same 7854 recovers the index: tag 7856 gives 2.
                            int index = (int) view.getTag() - 7854;
                            currentIndex = index;

                            // Redraws the markers with the tapped one highlighted, loads that spot
                            // without scrolling to the top, and stops any playing video.
                            setAbsloteMapView(index);

                            setData(scenerySearchEntities.get(index), false);

                            setVideoVisible(0);
                            mVideoView.stopPlayback();
                            mVideoView.destroyDrawingCache();
                        }
                    }
            );
            absolutelayout.addView(sampleTextView);
        }
    }

    /**
     * Set in playfunction and cleared after the first playback error, so a failing stream shows
     * its toast once.
     */
    private boolean isShow = false;

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment panel and consumes the key. Otherwise the default
        // handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (framelayout_comment.getVisibility() == View.VISIBLE) {
                framelayout_comment.setVisibility(View.INVISIBLE);
                ((TabMainActivity) this.getParent()).setIsCommentVisible(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @ViewInject(R.id.imageview_video)
    private ImageView imageview_video;

    @ViewInject(R.id.image_layout)
    private RelativeLayout image_layout;

    @ViewInject(R.id.video_layout)
    private RelativeLayout video_layout;

    @ViewInject(R.id.imageview_video_loading)
    private ImageView imageview_video_loading;

    @ViewInject(R.id.tv_comfort)
    private TextView tv_comfort;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.textview_name)
    private TextView textview_name;

    @ViewInject(R.id.iv_mapview)
    private ImageView iv_mapview;
    @ViewInject(R.id.iv_search_720)
    private ImageView iv_search_720;
    @ViewInject(R.id.iv_search_share)
    private ImageView iv_search_share;

    @ViewInject(R.id.ib_changeWindow)
    private ImageButton ib_changeWindow;

    @ViewInject(R.id.ib_stopOrOpen)
    private ImageButton ib_stopOrOpen;
    @ViewInject(R.id.imageview_video_open)
    private ImageView imageview_video_open;

    @ViewInject(R.id.imageview_scenery_image)
    private ImageView imageview_scenery_image;

    @ViewInject(R.id.TextViewNotice)
    private AutoScrollTextview autoScrollTextView;

    @ViewInject(R.id.tv_likeandhot_name)
    private TextView tv_likeandhot_name;

    @ViewInject(R.id.surface_view)
    private VideoView mVideoView;


    /**
     * ==评论==
     */
    //详情页评论部分
    @ViewInject(R.id.tv_detail_resource_comment_count)  //多少人已经点评了
    private TextView tvCommentCount;
    @ViewInject(R.id.tv_detail_resource_comment_more)//查看所有点评
    private TextView tvMoreComment;
    @ViewInject(R.id.lv_detail_resource_comment)//评论的列表
    private ListView lvComment;
    @ViewInject(R.id.rating_detail_resource_comment) //好评率
    private RatingBar ratingComment;
    RatingBar rating_detail_resource_comment;
    /**
     * Last score read in setComment, and the base for the count shown after a like.
     */
    private int score;

    /**
     * ==详细信息==
     */
    @ViewInject(R.id.tv_detail_resource_info) //详细信息
    private TextView tv_detail_resource_info;
    /**
     * 热门排名
     */
    @ViewInject(R.id.tv_search_hot)
    private TextView tv_search_hot;
    @ViewInject(R.id.tv_search_hot_num)
    private TextView tv_search_hot_num;
    /**
     * 点赞
     */
    @ViewInject(R.id.tv_search_like)
    private TextView tv_search_like;
    @ViewInject(R.id.tv_search_like_num)
    private TextView tv_search_like_num;
    /**
     * 评论
     */
    @ViewInject(R.id.tv_search_comment)
    private TextView tv_search_comment;

    /**
     * 热门排名弹窗
     */
    private View popView;
    /**
     * Created on the first tap of the rank button and reused afterwards.
     */
    public PopupWindow popupWindow;
    TextView pop_updatecomment;

    @ViewInject(R.id.layout_ll_main)
    private LinearLayout layout_ll_main;

    @ViewInject(R.id.framelayout_comment)
    private FrameLayout framelayout_comment;

    //当前人数
    @ViewInject(R.id.tv_current_people)
    private TextView tv_current_people;
    @ViewInject(R.id.tv_current_people_max)
    private TextView tv_current_people_max;
    @ViewInject(R.id.tv_current_people_see)
    private TextView tv_current_people_see;

    //温度
    @ViewInject(R.id.tv_search_weather_num)
    private TextView tv_search_weather_num;

    @ViewInject(R.id.exception_et)
    private EditText exception_et;

    @ViewInject(R.id.framelayout_nodata)
    private FrameLayout framelayout_nodata;

    @ViewInject(R.id.absolutelayout)
    private AbsoluteLayout absolutelayout;


    /**
     * 根据当前人数估算围观人数
     */
    public String getPeopleSeeNum(String num) {
        if (!Utils.isnotNull(num)) {
            return "-";
        } else {
            // Estimates viewers as a random share of the current count. The factor is (random +
            // 0.1) / 40, which lies from 0.0025 up to just under 0.0275. A count of "1000"
            // therefore shows a value from 3 to 27.
            double factor = ((Math.random() + 0.1) / 40);
            // The count must be a decimal integer string. Anything else throws
            // NumberFormatException here.
            int count = Integer.valueOf(num);
            return Math.round(count * factor) + "";
        }
    }

    //设置旅游图

    public void setLogoImage(String url) {

        //获得WindowManager对象
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕参数：主要是分辨率，像素等。
        int screenWidth = wm.getDefaultDisplay().getWidth();


        // Sets the spot image's width to the full screen width and lets its height follow the
        // content.
        ViewGroup.LayoutParams lp = imageview_scenery_image.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageview_scenery_image.setLayoutParams(lp);
        //设置ImageView最大宽高
        imageview_scenery_image.setMaxWidth(screenWidth);
        // The height is capped at the screen width, so the image is at most as tall as it is wide.
        imageview_scenery_image.setMaxHeight(screenWidth * 1);

        glideManager
                .load(url)
                .error(R.mipmap.default_list)
                .into(imageview_scenery_image);

    }

    //==================================点赞=========================================
    public void like() {


        // Sends a like for the selected spot. The reply's "success" field decides whether it
        // counted or was a repeat.
        RequestData.uploadCollection(this, scenerySearchEntities.get(currentIndex).getId(), "video", "video", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {


                if (JSONObject.parseObject(result).getString("success").equals("true")) {

                    // Shows the score from the last comment load plus one. A score of 41 becomes
                    // 42, without reloading the comments.
                    tv_search_like_num.setText((score + 1) + "");
                    ShowToast.showText("操作成功");

                } else {
                    ShowToast.showText("不能重复操作");

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                ShowDialog.hideLoadingDialog();
            }
        });
    }


    //===============================热门排名================================

    private void showPopupWindow() {
        // Builds the popup only once. It does not take focus, and a touch outside it closes it.
        if (popView == null || popupWindow == null) {

            popView = getLayoutInflater().inflate(R.layout.pop_hot, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //popupWindow 是否具有获取焦点的能力
            popupWindow.setFocusable(false);
            //点击外部后应该消失
            popupWindow.setOutsideTouchable(true);
            //设置窗体的背景 此处可以简单的使用透明背景，当然也可以使用背景图替代
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Shows the rank popup under the rank label each time this method is called.
        popupWindow.showAsDropDown(tv_search_hot);


    }

    public void uploadComment() {

        // Posts the typed comment for the selected spot with a fixed rating of "5" and a title of
        // "[探风景]" plus the spot name.
        RequestData.updateComment(scenerySearchEntities.get(currentIndex).getId(), Constant.VIDEO, exception_et.getText().toString(), "5", "[探风景]" + scenerySearchEntities.get(currentIndex).getName(), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {

                // After a successful post, the comments are reloaded without scrolling to the top,
                // and the input panel is closed and reported to the parent.
                getComments(scenerySearchEntities.get(currentIndex), false);

                framelayout_comment.setVisibility(View.INVISIBLE);
                ((TabMainActivity) ScenerySearchActivity2.this.getParent()).setIsCommentVisible(false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                ShowDialog.hideLoadingDialog();
            }
        });
    }
}
