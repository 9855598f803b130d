/*
 * Shows a browser for scenic spots. It fetches a list of spots and shows them as selectable tags
 * in a flow layout and as markers on a map image. It also fills a detail area for the spot at
 * currentIndex with live counts, weather, summary, logo and comments. Loading starts only after
 * the map image has been laid out, because marker positions are scaled to its height before
 * getData runs; getData then shows the first spot through setData and builds the tags. Each
 * selection updates currentIndex and calls setData, which requests comments through getComments
 * and setComment. playfunction drives a Vitamio VideoView with rebuffering and error handling.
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
import android.view.Gravity;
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
import com.dravevel.android.quanyu.view.FlowLayout;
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
 * The xUtils ContentView annotation inflates this layout and ViewInject binds the fields below.
 * The activity is its own click listener, so every view that registers "this" is handled in the
 * single onClick switch.
 */
@ContentView(R.layout.activity_scenerysearch)
public class ScenerySearchActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lv_detail_resource_comment)
    private ListView lvComment;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    private ImageButton mBackBtn;
    @ViewInject(R.id.exception_et)
    private EditText exception_et;
    @ViewInject(R.id.rating_detail_resource_comment)
    private RatingBar ratingComment;
    @ViewInject(R.id.tv_detail_resource_comment_count)
    private TextView tvCommentCount;
    @ViewInject(R.id.tv_detail_resource_comment_more)
    private TextView tvMoreComment;
    @ViewInject(R.id.textview_name)
    private TextView textview_name;
    @ViewInject(R.id.image_layout)
    private RelativeLayout image_layout;

    @ViewInject(R.id.tv_detail_resource_info)
    private TextView tv_detail_resource_info;
    @ViewInject(R.id.imageview_scenery_image)
    private ImageView imageview_scenery_image;


    @ViewInject(R.id.imageview_video)
    private ImageView imageview_video;
    @ViewInject(R.id.imageview_video_open)
    private ImageView imageview_video_open;
    @ViewInject(R.id.iv_mapview)
    private ImageView iv_mapview;
    @ViewInject(R.id.TextViewNotice)
    private AutoScrollTextview autoScrollTextView;

    @ViewInject(R.id.tv_search_hot)
    private TextView tv_search_hot;
    @ViewInject(R.id.tv_search_hot_num)
    private TextView tv_search_hot_num;

    @ViewInject(R.id.tv_search_like)
    private TextView tv_search_like;
    @ViewInject(R.id.tv_search_like_num)
    private TextView tv_search_like_num;

    @ViewInject(R.id.tv_likeandhot_name)
    private TextView tv_likeandhot_name;

    @ViewInject(R.id.tv_current_people_see)
    private TextView tv_current_people_see;
    @ViewInject(R.id.tv_search_comment)
    private TextView tv_search_comment;

    @ViewInject(R.id.tv_current_people)
    private TextView tv_current_people;
    @ViewInject(R.id.tv_current_people_max)
    private TextView tv_current_people_max;
    @ViewInject(R.id.tv_comfort)
    private TextView tv_comfort;
    @ViewInject(R.id.ib_stopOrOpen)
    private ImageButton ib_stopOrOpen;
    @ViewInject(R.id.ib_changeWindow)
    private ImageButton ib_changeWindow;

    @ViewInject(R.id.layout_ll_main)
    private LinearLayout layout_ll_main;
    @ViewInject(R.id.framelayout_nodata)
    private FrameLayout framelayout_nodata;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    @ViewInject(R.id.video_layout)
    private RelativeLayout video_layout;
    @ViewInject(R.id.framelayout_comment)
    private FrameLayout framelayout_comment;

    @ViewInject(R.id.surface_view)
    private VideoView mVideoView;
    @ViewInject(R.id.imageview_video_loading)
    private ImageView imageview_video_loading;

    @ViewInject(R.id.iv_search_720)
    private ImageView iv_search_720;
    @ViewInject(R.id.iv_search_share)
    private ImageView iv_search_share;
    @ViewInject(R.id.text_search_more)
    private TextView text_search_more;
    @ViewInject(R.id.absolutelayout)
    private AbsoluteLayout absolutelayout;

    /**
     * Map marker positions, one per spot by index. They are created and height-scaled in the
     * global layout callback, and setAbsloteMapView reads list.get(i) for every spot, so it needs
     * at least as many entries as scenerySearchEntities.
     */
    ArrayList<ScenerySearchLocation> list;
    /**
     * Built once by setComment over the shared comments list and afterwards only notified, so the
     * adapter keeps showing the same list object that setComment clears and refills.
     */
    private CommonAdapter commenAdapter;
    /**
     * Full stream address set by playfunction; the retry button in the overtime dialog reloads the
     * video from it.
     */
    private String path;
    //Vitamio引用
    protected static final String TAG = "VitamioVideoPlayer";

    /**
     * Every spot from the last successful getData, in server order; currentIndex, the tags and the
     * map markers all index into it.
     */
    ArrayList<ScenerySearchEntity> scenerySearchEntities = new ArrayList();

    private Timer timer = new Timer();
    /**
     * Most tags shown while the tag list is collapsed: with 35 spots, 20 tags show until the more
     * button expands the list to all 35.
     */
    private static final int LISTNUM = 20;    //标签个数
    private ArrayList<ResourceComment> comments = new ArrayList<ResourceComment>();
    /**
     * Index of the selected spot. Tag and marker clicks change it, and collapsing the tag list
     * resets it to 0 when it lies past the collapsed range. Most onClick cases read the spot at
     * this index.
     */
    private int currentIndex = 0;
    /**
     * Score parsed from the latest comment response; like() displays score + 1 after a successful
     * like.
     */
    private int score;
    /**
     * Used by getComments to post a final scroll back onto the UI thread.
     */
    private Handler handler = new Handler();
    private long endBufferTime;
    private long startBufferTime;
    private long timeVedioCrash;//视频崩溃时间
    private long timeIsPraseOrOpen;
    /**
     * Number of buffering starts since the last reload; playfunction reloads the stream once it
     * exceeds 5 and then resets it to 0.
     */
    private int bufferedTimes;
    private int number;
    TextView textview_outside;
    /**
     * Loading animation taken from the background of imageview_video_loading in playfunction; the
     * info listener starts and stops it.
     */
    AnimationDrawable animationDrawable;

    private View popView;
    TextView pop_updatecomment;
    RatingBar rating_detail_resource_comment;
    boolean ifUpdate;
    /**
     * Comma-joined ids of the loaded spots, sent with every comment request; ids 5, 9 and 12 give
     * "5,9,12".
     */
    String allid = "";
    public PopupWindow popupWindow;
    /**
     * ShowCountdownDialog calls this when its countdown runs out. It offers a choice between
     * reloading the stream and leaving the activity.
     */
    private ShowCountdownDialog.OnOverTimeListener overtimeListener = new ShowCountdownDialog.OnOverTimeListener(){

        @Override
        public void onOverTime() {
            final AlertDialog dialog = new AlertDialog.Builder(ScenerySearchActivity.this).create();
            // show() comes before setContentView on the window, so the custom layout replaces the
            // default alert content instead of being replaced by it.
            dialog.show();
            View view = View.inflate(ScenerySearchActivity.this,R.layout.delete_me_after_test,null);
            dialog.getWindow().setContentView(view);
            // Not cancelable, so the back key and outside taps do not dismiss it; the user must
            // pick one of the two buttons.
            dialog.setCancelable(false);
            Button sure = (Button) view.findViewById(R.id.go_on);
            Button back = (Button) view.findViewById(R.id.back);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads the same path and starts a new countdown of 10 with this same
                    // listener, so another timeout brings this dialog back.
                    mVideoView.setVideoPath(path);
                    ShowCountdownDialog.showDialogWithInterface(ScenerySearchActivity.this,"",overtimeListener,10, R.drawable.loading_video);

                    dialog.dismiss();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving closes the whole activity, not just the dialog.
                    finish();
                }
            });
        }
    };
    /**
     * Number of tags built by the last setFlowlayout call.
     */
    private int resultCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        mBackBtn = (ImageButton) this.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScenerySearchActivity.this.onBackPressed();
            }
        });
        // The title is set and the base activity's ibLeft is hidden; back is handled by mBackBtn,
        // which goes through onBackPressed and so finish.
        setTitle("探风景");
        ibLeft.setVisibility(View.INVISIBLE);
        // init runs before the layout listener is added, so click handlers and view tags are in
        // place before any data arrives.
        init();

        tv_search_like.setOnClickListener(this);
        tv_search_hot.setOnClickListener(this);
        iv_mapview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so this runs only once. The loop below changes
                // the list in place, so each screen scales a list of its own, and only once.
                iv_mapview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The height in pixels is known only after layout, which is why this work waits
                // for the callback.
                int h = iv_mapview.getHeight();
                list = Utils.creatMapLocation2(ScenerySearchActivity.this);
                for (int i = 0; i < list.size(); i++) {
                    int y = list.get(i).getY();
                    // Each y is scaled by the map height in dp divided by 250. The compound
                    // assignment casts the float product back to int, which truncates. At 300 dp
                    // the factor is 1.2, so y 75 becomes 90 and y 33 becomes 39.
                    y *= Utils.px2dip(ScenerySearchActivity.this, h) / 250f;
                    list.get(i).setY(y);
                }
                // The marker container gets the map's exact height, so markers placed by the
                // scaled y values line up over the image.
                absolutelayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
                // The spot list is fetched only now, after the markers are scaled.
                getData();
            }
        });
        text_search_more.setVisibility(View.GONE);
        text_search_more.setOnClickListener(this);
    }


    /**
     * Switches the media area: 0 shows the still image, 1 shows the video and 2 hides both. Any
     * other value leaves visibility unchanged.
     */
    public void setVideoVisible(int child) {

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

    public void init() {
        // Starts on the still image, with the loading animation hidden until a stream is played.
        setVideoVisible(0);
        imageview_video_loading.setVisibility(View.GONE);
        imageview_video_open.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        // The scrolling title starts empty; setData gives it the spot name and initialises it
        // again.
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
        // Both tags start at 0, which onClick reads as "nothing more to open" for the comments
        // link and "playing" for the pause button.
        tvMoreComment.setTag(0);
        ib_stopOrOpen.setTag(0);

    }

    /**
     * Fills the detail area for one spot, then requests its comments. isScroll is passed on so the
     * page returns to the top only when asked: getData asks for this on the first load, and
     * selections do not.
     */
    public void setData(ScenerySearchEntity sse, boolean isScroll) {
        glideManager.load(sse.getLogosmall()).error(R.mipmap.default_list).into(imageview_video);
        // The watcher count comes out random on each call (see getPeopleSeeNum), so it changes
        // every time a spot is shown.
        tv_current_people_see.setText("正在围观人数:" + getPeopleSeeNum(sse.getRtnumber()));
        // Each value falls back to "-" when Utils.isnotNull rejects it.
        tv_current_people.setText("当前人数:" + (Utils.isnotNull(sse.getRtnumber()) ? sse.getRtnumber() : "-"));
        tv_current_people_max.setText("最大承载量:" + (Utils.isnotNull(sse.getFrontmax()) ? sse.getFrontmax() : "-"));
        tv_comfort.setText("舒适度:" + (Utils.isnotNull(sse.getYjd()) ? sse.getYjd() : "-"));
        // Shown as "t1-t2℃"; with t1 "12" and t2 missing, the text is "12--℃".
        tv_search_weather_num.setText((Utils.isnotNull(sse.getT1()) ? sse.getT1() : "-") + "-" + (Utils.isnotNull(sse.getT2()) ? sse.getT2() : "-") + "℃");

        setLogoImage(sse.getLogosmall());

        // Html.fromHtml strips the markup. Each of the three passes turns every tab pair into one
        // tab, so a run of 8 tabs becomes 4, then 2, then 1. Newline pairs are collapsed once, so
        // three newlines become two.
        tv_detail_resource_info.setText(Html.fromHtml(sse.getSummary()).toString().replace("\t\t", "\t").replace("\t\t", "\t").replace("\t\t", "\t").replace("\n\n", "\n"));
        autoScrollTextView.setText(sse.getName());
        // Initialised again and restarted after the new text is set, the same steps init takes for
        // the empty text.
        autoScrollTextView.init(getWindowManager());
        autoScrollTextView.startScroll();
        textview_name.setText(sse.getName());
        tv_likeandhot_name.setText(sse.getName());
        //评论列表
        getComments(sse, isScroll);
    }
    //探风景列表

    public void getData() {
        // onCache returns false, so a cached response is not taken in place of the network result.
        RequestData.getScenerySearchList(new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("探风景请求JSON数据=>" + s);
                // Cleared first so that a repeated load replaces the list instead of appending to
                // it.
                scenerySearchEntities.clear();
                com.alibaba.fastjson.JSONObject obj = JSONObject.parseObject(s);
                // Each element of "rows" is read back as a string and mapped to
                // ScenerySearchEntity with Gson.
                JSONArray rows = JSONArray.parseArray(obj.getString("rows"));
                for (int i = 0; i < rows.size(); i++) {
                    Gson mGson = new Gson();
                    ScenerySearchEntity rc = mGson.fromJson(rows.getString(i), ScenerySearchEntity.class);
                    scenerySearchEntities.add(rc);
                }
                // A blank body or an empty list swaps the main layout for the no-data frame.
                if (Utils.isnotNull(s) && scenerySearchEntities.size() != 0) {
                } else {
                    layout_ll_main.setVisibility(View.GONE);
                    framelayout_nodata.setVisibility(View.VISIBLE);
                }
                // Builds allid, adding the separator before every id but the first.
                for (int i = 0; i < scenerySearchEntities.size(); i++) {
                    if (i != 0) {
                        allid += ",";
                    }
                    allid += scenerySearchEntities.get(i).getId();
                }
                // The first spot is shown with scrolling to the top, and the tag list is built
                // collapsed.
                setData(scenerySearchEntities.get(0), true);
                setFlowlayout(false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request also shows the no-data frame.
                layout_ll_main.setVisibility(View.GONE);
                framelayout_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Hides the request dialog whether the call succeeded, failed or was cancelled.
                RequestData.hideDialog();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getComments(ScenerySearchEntity sse, final boolean iscroll) {

        // Requests page 1 of comments for the spot, passing allid and the VIDEO type; setComment
        // handles the response.
        RequestData.getCommentList(allid, sse.getId(), Constant.VIDEO, 1, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e(s);
                if (iscroll) {
                    // With iscroll set, the view scrolls to the top before and after setComment
                    // and once more from onFinished, because setComment changes the list content
                    // and can move the scroll position.
                    scrollview.scrollTo(0, 0);
                }
                setComment(s, iscroll);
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
                if (iscroll) {

                    // Posting queues the last scroll on the main thread, so it runs after this
                    // callback has returned.
                    handler.post(new Runnable() {
                        public void run() {
                            scrollview.scrollTo(0, 0);
                        }
                    });
                }
            }
        });
    }


    @ViewInject(R.id.tv_search_weather_num)
    private TextView tv_search_weather_num;

    private void setComment(String s, boolean isScroll) {
        try {
            // The list is cleared and notified first, so the old spot's comments disappear even if
            // parsing fails. Any JSON error, such as a missing "score" or "number" key, is caught
            // and printed, and the views already set stay as they are.
            org.json.JSONObject obj = new org.json.JSONObject(s);
            comments.clear();
            if (commenAdapter != null) commenAdapter.notifyDataSetChanged();

            if (obj != null && Utils.isnotNull(obj.get("total"))) {
                tvCommentCount.setText(obj.getString("total") + "人已留言");
                // score falls back to 0 when blank; a non-numeric value throws and ends the method
                // through the catch.
                score = Utils.isnotNull(obj.getString("score")) ? Integer.valueOf(obj.getString("score")) : 0;
                // The rank shows as "第N名"; a number of "0" is shown as 1 and a blank number as
                // "-".
                tv_search_hot_num.setText("第" + (Utils.isnotNull(obj.getString("number")) ? obj.getString("number").equals("0") ? "1" : obj.getString("number") : "-") + "名");
                tv_search_like_num.setText(Utils.isnotNull(obj.getString("score")) ? obj.getString("score") : "-");
            }
            if (obj != null && Utils.isnotNull(obj.get("root"))) {
                org.json.JSONArray jsonArray = obj.getJSONArray("root");
                if (jsonArray != null && jsonArray.length() >= 1) {
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        Gson mGson = new Gson();
                        ResourceComment rc = mGson.fromJson(jsonArray.getString(i), ResourceComment.class);
                        comments.add(rc);
                    }

                    // The adapter is created on the first non-empty response only; later responses
                    // just notify it, since it wraps the same comments list.
                    if (commenAdapter == null) {
                        commenAdapter = ResourceAdapter.getResCommentSearch(this, comments);
                    } else {
                        commenAdapter.notifyDataSetChanged();
                    }
                    lvComment.setAdapter(commenAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvComment);

                    // The link opens the full list only when fewer comments came back than
                    // "total". With 10 of 25 the tag is 1 and the text "查看所有留言"; with 25 of 25 the
                    // tag is 0 and the text "留言加载完毕".
                    if (length >= Integer.valueOf(obj.getString("total"))) {
                        tvMoreComment.setTag(0);
                        tvMoreComment.setText("留言加载完毕");
                    } else {
                        tvMoreComment.setTag(1);
                        tvMoreComment.setText("查看所有留言");
                    }
                } else {
                    // A missing array and an empty one both end with tag 0 and "暂无留言".
                    tvMoreComment.setTag(0);
                    tvMoreComment.setText("暂无留言");
                }
            } else {
                tvMoreComment.setTag(0);
                tvMoreComment.setText("暂无留言");
            }

            if (isScroll) {
                scrollview.scrollTo(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when playback starts, so that onError shows its toast only once per playfunction call.
     */
    private boolean isShow = false;

    void playfunction(String url) {
        isShow = true;
        // The background of the loading view must be an AnimationDrawable for this cast to work.
        animationDrawable = (AnimationDrawable) imageview_video_loading.getBackground();
        // The listener stays registered and starts the animation before every draw of the loading
        // view.
        imageview_video_loading.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                animationDrawable.start();
                return true;
            }
        });
        mVideoView = (VideoView) this.findViewById(R.id.surface_view);
        // Layout mode 2 is the portrait mode; onConfigurationChanged switches between this mode
        // and 5.
        mVideoView.setVideoLayout(2, 0);

        path = "http://" + url;
        if (path == null) {
            ShowToast.showText("播放地址无效，暂无法观看");
            setVideoVisible(0);
            mVideoView.stopPlayback();
        } else {
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1f);
                }
            });

            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    android.util.Log.e(TAG, "search当前播放情况：" + what);
                    // Each buffering start shows the spinner, adds one to the buffering count and
                    // records the start time.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        android.util.Log.e(TAG, "search开始缓冲," + "当前累计缓冲次数：" + bufferedTimes);
                        animationDrawable.start();
                        imageview_video_loading.setVisibility(View.VISIBLE);
                        bufferedTimes++;
                        startBufferTime = System.currentTimeMillis();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        endBufferTime = System.currentTimeMillis();
                        // When buffering ends, more than 10,000 ms of buffering stops and reloads
                        // the stream. Failing that, more than 5 buffering starts since the last
                        // reload also reload it; otherwise the spinner hides and playback starts.
                        // The sixth start makes bufferedTimes 6, so its end triggers a reload even
                        // if it was short.
                        if (endBufferTime - startBufferTime > 10000) {
                            setVideoVisible(0);
                            mVideoView.stopPlayback();
                            ShowToast.showText("缓冲超时，重新请求");
                            android.util.Log.e(TAG, "缓冲超时，重新请求");
                            mVideoView.setVideoPath(path);
                            bufferedTimes = 0;
                        } else if (bufferedTimes > 5) {
                            android.util.Log.e(TAG, "search已经累计缓冲" + bufferedTimes + "次，重新请求");
                            mVideoView.setVideoPath(path);
                            bufferedTimes = 0;
                        } else {
                            android.util.Log.e(TAG, "结束缓冲，开始播放");
                            animationDrawable.stop();
                            imageview_video_loading.setVisibility(View.GONE);
                            mVideoView.start();
                        }
                    }
                    // Returning true marks every info event as handled.
                    return true;
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // The toast shows only on the first error after playfunction. The countdown
                    // dialog is then hidden and the view falls back to the still image.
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

    @Override
    public void onBackPressed() {
        // Back always finishes the activity directly.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape uses layout mode 5 and portrait uses mode 2, the same mode playfunction sets.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setVideoLayout(5, 0);
            android.util.Log.e("On Config Change", "LANDSCAPE");
        } else {
            mVideoView.setVideoLayout(2, 0);
            android.util.Log.e("On Config Change", "PORTRAIT");
        }
    }


    @Override
    public void onClick(View v) {
        // With no spots loaded no click does anything, so every case below can read the spot at
        // currentIndex.
        if (scenerySearchEntities == null || scenerySearchEntities.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_detail_resource_comment_count:
                // Login check: a blank WeChat openid in SpFile stops the action with a toast. The
                // like and share cases check it the same way.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                // Toggles the comment input panel, clearing old text when it opens. It tells the
                // parent TabMainActivity about the change when the activity is hosted in one.
                if (framelayout_comment.getVisibility() == View.INVISIBLE) {
                    exception_et.setText("");
                    framelayout_comment.setVisibility(View.VISIBLE);
                    if (getParent() instanceof TabMainActivity) ((TabMainActivity) getParent()).setIsCommentVisible(true);
                } else {
                    framelayout_comment.setVisibility(View.INVISIBLE);
                    if (getParent() instanceof TabMainActivity) ((TabMainActivity) getParent()).setIsCommentVisible(false);
                }
                break;
            case R.id.tv_detail_resource_comment_more:
                // The tag is 0 from init and then set by setComment; 0 means there is nothing
                // more to open.
                if ((Integer) tvMoreComment.getTag() != 0) {
                    Intent intent = new Intent(this, Activity_AllComments.class);
                    intent.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                    intent.putExtra("type", Constant.VIDEO);
                    goToOtherClass(intent);
                }
                break;
            case R.id.imageview_video_open:
                // Opens VitamioVideoPlayer with the spot's raw url under "videoPath".
                Intent video = new Intent(this, VitamioVideoPlayer.class);
                Bundle bundle = new Bundle();//利用bundle将播放地址传播过去
                bundle.putString("videoPath", scenerySearchEntities.get(currentIndex).getUrl());
                video.putExtras(bundle);
                goToOtherClass(video);
                break;
            case R.id.ib_stopOrOpen:
                // The tag holds the state: 0 means playing, so a tap pauses, and 1 means paused,
                // so a tap resumes. init starts it at 0, with the pause icon the layout shows.
                if ((Integer) ib_stopOrOpen.getTag() == 0) {
                    ib_stopOrOpen.setTag(1);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_start);
                    mVideoView.pause();
                } else {
                    ib_stopOrOpen.setTag(0);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_stop);
                    mVideoView.start();
                }
                break;
            case R.id.text_search_more:
                // Selected means expanded. Collapsing moves a selection beyond the first 20 back
                // to spot 0, because the tag click handler reads
                // flowlayout.getChildAt(currentIndex) and the collapsed list has no child at that
                // index. setFlowlayout also clears the selected state.
                if (text_search_more.isSelected()) {

                    if (currentIndex >= LISTNUM) {
                        currentIndex = 0;
                        setData(scenerySearchEntities.get(currentIndex), false);
                    }
                    setFlowlayout(false);
                    text_search_more.setText("加载更多");
                } else {
                    setFlowlayout(true);
                    text_search_more.setSelected(true);
                    text_search_more.setText("收起");
                }
                break;
            case R.id.tv_search_comment:
                // Sends whatever text is in exception_et; this case does not check login.
                uploadComment();
                break;
            case R.id.tv_search_like:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                like();
                break;
            case R.id.tv_search_hot:
                showPopupWindow();
                break;
            case R.id.iv_search_share:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                // Share passes the spot's id, name, small logo, summary and the VIDEO type.
                Intent intent_share = new Intent(this, ShareActivity.class);
                intent_share.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                intent_share.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                intent_share.putExtra("imageUrl", scenerySearchEntities.get(currentIndex).getLogosmall());
                intent_share.putExtra("type", Constant.VIDEO);
                intent_share.putExtra("content", scenerySearchEntities.get(currentIndex).getSummary());
                goToOtherClass(intent_share);
                break;
            case R.id.iv_search_720:
                // The panorama opens in WebActivity3 only when the spot has an address720 value.
                if (!Utils.isnotNull(scenerySearchEntities.get(currentIndex).getAddress720())) {
                    ShowToast.showText("暂无全景信息");
                } else {
                    Intent intent = new Intent(this, WebActivity3.class);
                    intent.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                    intent.putExtra("htmlUrl", scenerySearchEntities.get(currentIndex).getAddress720());
                    goToOtherClass(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback and destroyDrawingCache run on a new thread, so onPause returns without
        // waiting for them.
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.destroyDrawingCache();
            }
        });
        thread.start();
        // Passes through the still image and ends with both media areas hidden; an open comment
        // panel is closed and the parent is told.
        setVideoVisible(0);
        if (framelayout_comment.getVisibility() == View.VISIBLE) {
            framelayout_comment.setVisibility(View.INVISIBLE);
            if (getParent() instanceof TabMainActivity) ((TabMainActivity) getParent()).setIsCommentVisible(false);
        }
        setVideoVisible(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the still image again, undoing the hidden state left by onPause.
        setVideoVisible(0);
    }

    /**
     * Rebuilds one label per spot on the map, with the selected pin on the label at index; each
     * position comes from list by the same index.
     */
    public void setAbsloteMapView(int index) {
        absolutelayout.removeAllViews();
        for (int i = 0; i < scenerySearchEntities.size(); i++) {
            Drawable nav_up;
            TextView view = new TextView(this);
            view.setText(scenerySearchEntities.get(i).getName());
            if (i == index) {
                nav_up = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select);
                // Both pins are 20 by 30 dp and are drawn under the text.
                nav_up.setBounds(0, 0, Utils.dip2px(this, 20), Utils.dip2px(this, 30));
            } else {
                nav_up = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select_nor);
                nav_up.setBounds(0, 0, Utils.dip2px(this, 20), Utils.dip2px(this, 30));
            }
            view.setCompoundDrawables(null, null, null, nav_up);
            view.setX(list.get(i).getX());
            view.setY(list.get(i).getY());
            view.setTextSize(10);
            // The tag is the index plus 7854 and the listener subtracts 7854, so both numbers must
            // match: index 3 gives tag 7857, which maps back to 3.
            view.setTag(i + 7854);
            view.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    int index = (int) view.getTag() - 7854;
                    currentIndex = index;
                    // A marker click redraws every marker to move the selected pin, shows the spot
                    // and stops any playing video.
                    setAbsloteMapView(index);
                    setData(scenerySearchEntities.get(index), false);
                    setVideoVisible(0);
                    mVideoView.stopPlayback();
                    mVideoView.destroyDrawingCache();
                }
            });
            absolutelayout.addView(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the comment panel is open only closes the panel and consumes the key.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                && framelayout_comment.getVisibility() == View.VISIBLE) {
            framelayout_comment.setVisibility(View.INVISIBLE);
            if (getParent() instanceof TabMainActivity) ((TabMainActivity) getParent()).setIsCommentVisible(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void uploadComment() {
        // Posts the comment text for the current spot with a fixed "5" and a title of "[探风景]" plus
        // the spot name. On success the comments reload without scrolling and the panel closes; an
        // error only leads to onFinished hiding the loading dialog.
        RequestData.updateComment(scenerySearchEntities.get(currentIndex).getId(), Constant.VIDEO, exception_et.getText().toString(), "5", "[探风景]" + scenerySearchEntities.get(currentIndex).getName(), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                getComments(scenerySearchEntities.get(currentIndex), false);
                framelayout_comment.setVisibility(View.INVISIBLE);
                if (getParent() instanceof TabMainActivity) ((TabMainActivity) getParent()).setIsCommentVisible(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ShowDialog.hideLoadingDialog();
            }
        });
    }

    public void like() {
        // Sends a like for the current spot, with "video" as both type arguments.
        RequestData.uploadCollection(ScenerySearchActivity.this, scenerySearchEntities.get(currentIndex).getId(), "video", "video", new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSONObject.parseObject(result);
                // A "success" of "true" shows score + 1, using the score from the last setComment;
                // any other value is treated as a repeat and only shows a toast.
                if (obj.getString("success").equals("true")) {
                    tv_search_like_num.setText((score + 1) + "");
                    ShowToast.showText("操作成功");
                } else {
                    ShowToast.showText("不能重复操作");
                }
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ShowDialog.hideLoadingDialog();
            }
        });
    }


    /**
     * popupWindow视图
     */
    private void showPopupWindow() {
        // 避免去new 减少内存消耗
        if (popView == null || popupWindow == null) {
            // popView and popupWindow are created on the first call and reused after that.
            popView = getLayoutInflater().inflate(R.layout.pop_hot, null);
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Not focusable, so key events keep going to the activity. The empty BitmapDrawable
            // background is set along with outside touch, so touches outside close the popup.
            popupWindow.setFocusable(false);
            // 设置点击窗体外边窗体消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // 显示窗口
        popupWindow.showAsDropDown(tv_search_hot);
    }

    public String getPeopleSeeNum(String num) {

        // Returns "-" for a blank count. Otherwise it multiplies the count by a random factor from
        // 0.0025 up to just below 0.0275 and rounds; "400" gives 1 to 11. A non-numeric count
        // makes Integer.valueOf throw.
        return !Utils.isnotNull(num) ? "-" : Math.round(Integer.valueOf(num) * ((Math.random() + 0.1) / 40)) + "";
    }

    /**
     * Rebuilds the tags: at most LISTNUM when collapsed, every spot when isMore is set.
     */
    public void setFlowlayout(boolean isMore) {
        flowlayout.removeAllViews();
        resultCount = scenerySearchEntities.size();
        if (scenerySearchEntities.size() > LISTNUM) {
            resultCount = LISTNUM;
        }
        if (isMore) {
            resultCount = scenerySearchEntities.size();
        }
        for (int i = 0; i < resultCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(this, 6);
            params.leftMargin = Utils.dip2px(this, 10);
            TextView textView = new TextView(this);
            textView.setLayoutParams(params);
            textView.setText(scenerySearchEntities.get(i).getName());
            textView.setTextSize(13);
            // Same index-plus-7854 tag as the map markers; the click handler subtracts it again.
            textView.setTag(i + 7854);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_search_list);
            textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 5), Utils.dip2px(this, 10), Utils.dip2px(this, 5));
            // The tag at currentIndex starts selected, with the highlight colour.
            if (i == currentIndex) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.searchLike));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_border));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click unselects the child at currentIndex and selects the clicked one, so
                    // currentIndex must fall within the tags shown.
                    flowlayout.getChildAt(currentIndex).setSelected(false);
                    ((TextView) flowlayout.getChildAt(currentIndex)).setTextColor(getResources().getColor(R.color.color_border));
                    int index = (int) v.getTag() - 7854;
                    flowlayout.getChildAt(index).setSelected(true);
                    ((TextView) flowlayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.searchLike));
                    currentIndex = index;
                    setData(scenerySearchEntities.get(index), false);
                }
            });
            flowlayout.addView(textView);
        }

        // The more/less button appears only when there are more than LISTNUM spots, and every
        // rebuild resets it to unselected "加载更多".
        if (scenerySearchEntities.size() > LISTNUM) {
            text_search_more.setVisibility(View.VISIBLE);
            text_search_more.setSelected(false);
            text_search_more.setText("加载更多");
        } else {
            text_search_more.setVisibility(View.GONE);
        }
    }

    //设置景区图片
    public void setLogoImage(String logoImage) {
        // The image width is fixed to the screen width in pixels and the height wraps, capped at
        // that same width; on a 1080-pixel screen the image is at most 1080 by 1080.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();//获取屏幕宽度
        ViewGroup.LayoutParams lp = imageview_scenery_image.getLayoutParams();
        lp.width = screenWidth;//设置图片宽度为屏幕的宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置图片高度 自适应
        imageview_scenery_image.setLayoutParams(lp);
        imageview_scenery_image.setMaxWidth(screenWidth);//设置图片最大宽度
        imageview_scenery_image.setMaxHeight(screenWidth * 1/ 1);//设置图片最大高度
        glideManager.load(logoImage).error(R.mipmap.default_list).into(imageview_scenery_image);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
        }
    };
}
