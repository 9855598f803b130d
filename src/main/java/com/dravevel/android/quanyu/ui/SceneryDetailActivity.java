/*
 * Shows the detail page for one scenic spot, hotel or dining place, chosen by the "type" and "id"
 * intent extras. onCreate sizes the banner and reads the extras, including the hotel stay dates.
 * getTitle sets up the sections for the type, then getBaseInfo starts three independent requests:
 * the place detail, parsed by setDatas; products, parsed by setTicketList; and comments, parsed by
 * setComment. setDatas fills shared state (resourceDetail, imgCount, the picture lists, voiceUrl)
 * that the click handler reads later, and several taps do nothing until resourceDetail is set. The
 * stay dates feed the hotel product request and room booking, and a calendar result replaces them,
 * while a lazily created Player plays the voice guide.
 */
package com.dravevel.android.quanyu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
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
import android.widget.SeekBar;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.adapter.ResourceAdapter.StartScheduleforHotel;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Player;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ImagesEntity;
import com.dravevel.android.quanyu.entity.Pics;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.ResourceDetail;
import com.dravevel.android.quanyu.entity.SceneryTicket;
import com.dravevel.android.quanyu.http.MWebChromeClient;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The injected view fields are used right after super.onCreate, so BaseActivity's onCreate must
 * already have bound this layout and its ViewInject fields by then.
 */
@ContentView(R.layout.activity_resource_detail)
public class SceneryDetailActivity extends BaseActivity implements ResourceAdapter.StartScheduleforHotel {
    /**
     * Decides the scenery, hotel or dining branches everywhere in this class. It is read from the
     * intent, and equals is called on it directly, so the extra must be present.
     */
    private String type = "";
    private String id = "";
    /**
     * Page number sent with each comment request. Page 1 clears the held comments first, and
     * posting a comment resets it to 1.
     */
    private int commentPage = 1;
    /**
     * Stays null until the detail reply has been parsed, so every click case that reads it checks
     * for null first.
     */
    private ResourceDetail resourceDetail = null;
    @ViewInject(R.id.tv_scenice_voice_name)
    private TextView tv_scenice_voice_name;

    @ViewInject(R.id.iv_detail_resource_top)
    private ImageView ivBanner;
    @ViewInject(R.id.framelayout_image)
    private FrameLayout framelayout_image;
    @ViewInject(R.id.tv_detail_resource_name)
    private TextView tvName;
    @ViewInject(R.id.tv_detail_resource_level)
    private TextView tvLevel;
    @ViewInject(R.id.tv_detail_resource_distance)
    private TextView tvDistance;

    @ViewInject(R.id.ll_detail_resource_price)
    private LinearLayout llPrice;
    @ViewInject(R.id.lv_detail_resouce_price)
    private ListView lvPrice;
    /**
     * Created from the first non-empty comment page and reused afterwards, because it wraps the
     * same comments list that later pages refill.
     */
    private CommonAdapter commenAdapter;
    @ViewInject(R.id.tv_detail_resource_geek_say)
    private TextView tvGeekSay;
    @ViewInject(R.id.tv_detail_resource_introduce_name)
    private TextView tvIntroduceName;
    @ViewInject(R.id.tv_detail_resource_introduce_name2)
    private TextView tvIntroduceName2;
    @ViewInject(R.id.tv_detail_resource_grade)
    private TextView tv_detail_resource_grade;


    @ViewInject(R.id.wv_index)
    private WebView mWebView;

    @ViewInject(R.id.tv_detail_resource_info)
    private TextView tv_detail_resource_info;
    @ViewInject(R.id.include_title_ib_left2)
    private ImageButton include_title_ib_left2;

    @ViewInject(R.id.tv_detail_resource_img_count)
    private TextView tvImgCount;

    @ViewInject(R.id.ib_detail_resource_phone)
    private ImageButton ibPhone;
    @ViewInject(R.id.tv_detail_resource_addr)
    private TextView tvAddr;

    @ViewInject(R.id.rating_detail_resource_comment)
    private StarLinearLayout ratingComment;
    @ViewInject(R.id.tv_detail_resource_comment_count)
    private TextView tvCommentCount;
    @ViewInject(R.id.lv_detail_resource_comment)
    private ListView lvComment;
    @ViewInject(R.id.tv_detail_resource_comment_more)
    private TextView tvMoreComment;
    @ViewInject(R.id.tv_detail_resource_time)
    private TextView tv_detail_resource_time;
    @ViewInject(R.id.tv_detail_resource_type)
    private TextView tv_detail_resource_type;
    @ViewInject(R.id.tv_detail_resource_nearby)
    private TextView tvNearby;

    @ViewInject(R.id.ll_scenice_voice)
    private LinearLayout ll_scenice_voice;
    @ViewInject(R.id.iv_back_scenery_voice)
    private ImageView iv_back_scenery_voice;
    @ViewInject(R.id.tv_scenice_voice_currenttime)
    private TextView tvMusicCurrent;

    @ViewInject(R.id.layout_details_date)
    private LinearLayout layout_details_date;
    @ViewInject(R.id.layout_details_visible_date)
    private LinearLayout layout_details_visible_date;

    @ViewInject(R.id.tv_detail_resource_date_time)
    private TextView tv_detail_resource_date_time;
    @ViewInject(R.id.tv_detail_resource_date_num)
    private TextView tv_detail_resource_date_num;
    @ViewInject(R.id.music_progress)
    private SeekBar musicProgress;
    @ViewInject(R.id.tv_scenery_voice_time)
    private TextView tv_scenery_voice_time;

    /**
     * One entry per picture, in reply order.
     */
    private ArrayList<Pics> pics = new ArrayList<Pics>();
    /**
     * Full picture URLs for the gallery. Relative paths are given the image host prefix in
     * setDatas.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Gallery rows that hold two pictures each, with an odd last picture in a row of its own.
     */
    private ArrayList<ImagesEntity> imagesEntities = new ArrayList<ImagesEntity>();
    @ViewInject(R.id.ib_scenice_start_voice)
    private ImageView ib_scenice_start_voice;
    /**
     * Room or ticket rows. setTicketList only appends to this list, so the hotel reload in
     * onActivityResult gives it a new list first.
     */
    private ArrayList<SceneryTicket> tickets = new ArrayList<>();
    private ArrayList<ResourceComment> comments = new ArrayList<>();
    private Gson mGson;
    /**
     * Picture count from the last detail reply. It gates the banner tap and the count badge.
     */
    private int imgCount = 0;
    private Player player;
    /**
     * Stays empty unless the detail reply has an audio path.
     */
    private String voiceUrl = "";
    /**
     * The user's last stored position, used as the origin for the distance label.
     */
    private LatLng selfLatLng;

    @ViewInject(R.id.imageview_details_720)
    private ImageView imageview_details_720;

    @ViewInject(R.id.ll_detail_addr)
    private LinearLayout ll_detail_addr;



    @ViewInject(R.id.layout_top_cilck)
    private RelativeLayout layout_top_cilck;


    private ScrollView scroll;



    //评论
    private View popView;
    /**
     * Built once on first show and then reused.
     */
    public PopupWindow popupWindow;
    TextView textview_outside;
    TextView pop_updatecomment;
    EditText exception_et;
    RatingBar rating_detail_resource_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nearby label is HTML text, so it goes through Html.fromHtml rather than being set as
        // plain text.
        tvNearby.setText(Html.fromHtml(Constant.STR_NEARBY));
        // WebView settings and the JavaScript interface are applied here, before setDatas loads
        // the asset page.
        setWebInfo();

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The banner height scales with the screen width; a width of 1080 px gives (int)(0.50740…
        // × 1080) = 548 px.
        int bannerHeight = (int) (0.5074074074074074 * screenWidth);
        // The banner and the tappable overlay share one set of params, so the overlay covers
        // exactly the image.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
        ivBanner.setLayoutParams(ll);
        layout_top_cilck.setLayoutParams(ll);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        arrivalDate = getIntent().getLongExtra("arrivalDate", DateUtil.getNowTimeStamp());
        // A missing arrival defaults to now, and a missing departure to 24×60×60×1000 = 86,400,000
        // ms, one day after arrival.
        departureDate = getIntent().getLongExtra("departureDate", arrivalDate + 24 * 60 * 60 * 1000);


        // getTitle runs before any request, so the price and intro sections are configured by type
        // before replies can hide or fill them.
        initTitle(true, getTitle(type), true);
        getBaseInfo();

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scroll = (ScrollView) findViewById(R.id.scrollview_detail);
        // The page starts at the top. Each request's onFinished scrolls back again, because
        // content arrives and grows the page afterwards.
        scroll.scrollTo(0, 0);
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setImageResource(R.mipmap.share);
        ib_collection.setVisibility(View.VISIBLE);
        tvMoreComment.setTag(0);
        // Publishes this activity through a static field of IApplication.
        IApplication.mActivity = this;

        // Both stored values must parse as numbers, since parseDouble throws on null or on text
        // that isn't a number, and onCreate would then fail.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));


        // Only hotels show the stay dates. The night count comes from the two dates passed in the
        // intent, or from tonight's stay when they are absent.
        if (type.equals(Constant.HOTEL)) {
            imageview_details_720.setImageResource(R.mipmap.icon_details_360);

            layout_details_visible_date.setVisibility(View.VISIBLE);
            tv_detail_resource_date_time.setText(getCurrentDateShown(arrivalDate, departureDate));
            dayNum = DateUtil.daysBetween(arrivalDate, departureDate);
            tv_detail_resource_date_num.setText("共" + dayNum + "晚");
        }

        include_title_ib_left2.setVisibility(View.INVISIBLE);

        // The rotation is built once here and reused by every play and resume in onClick.
        initAnimotion();
    }


    private Animation rotateAnim;

    /**
     * Builds a rotation about the view's own centre, one full turn every 4000 ms at constant speed
     * and repeating without end. It spins the voice-guide cover while audio plays and is removed
     * by clearAnimation on pause.
     */
    public void initAnimotion() {
        rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(4000);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    //获取住的时间
    private long arrivalDate;
    /**
     * Stay dates as millisecond timestamps. They are set in onCreate and replaced by the calendar
     * result, and they are passed to the hotel product request and to booking.
     */
    private long departureDate;

    /**
     * Formats each timestamp as month-day, adds the check-in and check-out suffixes and joins the
     * two parts with no separator.
     */
    public String getCurrentDateShown(long aDate, long bDate) {
        String currentDateShown = "";
        currentDateShown = currentDateShown + DateUtil.getDateLongToString(aDate, "MM-dd") + "日入住";
        currentDateShown = currentDateShown + DateUtil.getDateLongToString(bDate, "MM-dd") + "日退房";
        return currentDateShown;
    }


    /**
     * The xUtils Event annotation routes taps on each listed view id to this method, and each case
     * below handles one of them.
     */
    @Event({R.id.tv_detail_resource_comment_count, R.id.tv_detail_resource_comment_more,
            R.id.ll_detail_addr, R.id.ib_detail_resource_phone, R.id.layout_details_date
                                   , R.id.ll_detail_resource_introduce
            , R.id.tv_detail_resource_nearby, R.id.layout_top_cilck,R.id.ib_collection
            , R.id.include_title_ib_right, R.id.ib_scenice_start_voice})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_resource_comment_count:
                // Posting a comment requires a stored WeChat openid; without one, a login prompt
                // is shown instead.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                // The comment is titled with the place's name, so it waits for the detail reply.
                if (resourceDetail == null) break;
                Intent intent_comment = new Intent(this, Activity_Comment.class);
                intent_comment.putExtra("type", type);
                // The score and text come back in onActivityResult under this request code and are
                // sent on by commitComment.
                startActivityForResult(intent_comment, Activity_Comment.REQUSTCODE);
                break;
            case R.id.tv_detail_resource_comment_more:
                // The tag is an Integer, 0 from onCreate and then written by setComment after every
                // comment load. 0 means there are no further comments to open.
                if ((Integer) tvMoreComment.getTag() != 0) {
                    Intent intent = new Intent(this, Activity_AllComments.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    goToOtherClass(intent);
                }
                break;
            case R.id.ll_detail_addr:
                // Navigation needs the network, so it stops here when there is none.
                if (!IApplication.gethaveNet(this)) {
                    ShowToast.showText("网络错误，无法进行导航操作");
                    return;
                }

                // Needs resourceDetail, which is only set after the detail request succeeds; until
                // then the tap does nothing. The destination is passed as "lat,lng".
                if (resourceDetail == null) break;
                Bundle bundle_navigation = new Bundle();
                bundle_navigation.putString("endPoints", resourceDetail.getCurrrentLocation().latitude + "," + resourceDetail.getCurrrentLocation().longitude);
                bundle_navigation.putString("endAddr", Utils.isnotNull(resourceDetail.getAddress()) ? resourceDetail.getAddress() : "目的地");
                Utils.hrefActivity(this, new zRouteActivity(), bundle_navigation, 0);
                break;


            case R.id.ib_detail_resource_phone:
                // Calls only when the detail has arrived and has a phone number; otherwise a
                // no-number toast is shown.
                if (resourceDetail != null && Utils.isnotNull(resourceDetail.getPhone())) {
                    Utils.justCall(resourceDetail.getPhone());
                } else {
                    ShowToast.showText("暂无电话号码");
                }
                break;


            case R.id.layout_details_date:

                Bundle bundle_date = new Bundle();
                // Opens the calendar in hotel mode to pick new stay dates.
                bundle_date.putInt("state", CaldroidActivity.HOTEL);
                Utils.href2Page(CaldroidActivity.class, bundle_date, 0);

                break;


            case R.id.ll_detail_resource_introduce:
                // The web intro and the time and type lines toggle together. setDatas hides all
                // three, so the first tap shows them and the next hides them; the info text view
                // is not toggled.
                mWebView.setVisibility(mWebView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                tv_detail_resource_time.setVisibility(tv_detail_resource_time.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                tv_detail_resource_type.setVisibility(tv_detail_resource_type.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                break;

            case R.id.tv_detail_resource_nearby:
                goToOtherClass(TabNearActivity.class);
                break;


            case R.id.layout_top_cilck:
                // Does nothing before the detail has come, or when there are no pictures and neither
                // panorama address is set, so the gallery never opens empty.
                if (resourceDetail == null || imgCount == 0 && !(Utils.isnotNull(resourceDetail.getAddress720())) && !(Utils.isnotNull(resourceDetail.getFull360()))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", imagesEntities);
                // Scenery passes its 720 address and every other type its 360 address, either of
                // which may be empty when only pictures exist.
                bundle.putString("url", type.equals(Constant.SCENERY) ? resourceDetail.getAddress720() : resourceDetail.getFull360());
                bundle.putSerializable("list", picList);
                bundle.putString("id", id);
                bundle.putString("title", resourceDetail.getName());
                bundle.putString("imageUrl", resourceDetail.getLogosmall());
                bundle.putString("type", type);
                bundle.putString("content", resourceDetail.getInfo());
                Utils.href2Page(Activity_Images.class, bundle);
                break;

            case R.id.ib_collection:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                // Adding to favourites also requires login; the reply is handled in collection.
                collection();

                break;

            case R.id.include_title_ib_right:
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                    break;
                }
                if (resourceDetail == null) break;
                // Sharing sends the name, small logo and intro text of the loaded detail, so it
                // waits for resourceDetail.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", resourceDetail.getName());
                intent.putExtra("imageUrl", resourceDetail.getLogosmall());
                intent.putExtra("type", type);
                intent.putExtra("content", resourceDetail.getInfo());
                goToOtherClass(intent);
                break;

            case R.id.ib_scenice_start_voice:
                // Three states: with no player yet one is created and started, a playing player is
                // paused, and a paused player is resumed.
                if (player == null) {

                    // The player is created once and drives the seek bar and time label given to
                    // it; the listener below turns drags into seeks.
                    player = new Player(musicProgress, tv_scenery_voice_time);
                    musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
                    // playUrl runs on a new thread so that loading the stream does not block the
                    // UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.playUrl(voiceUrl);
                        }
                    }).start();

                    iv_back_scenery_voice.startAnimation(rotateAnim);
                    ib_scenice_start_voice.setBackgroundResource(R.drawable.icon_scenery_pause);

                } else if (player != null && player.mediaPlayer.isPlaying()) {
                    player.pause();
                    ib_scenice_start_voice.setBackgroundResource(R.drawable.icon_scenery_play);

                    iv_back_scenery_voice.clearAnimation();
                } else {
                    player.play();
                    ib_scenice_start_voice.setBackgroundResource(R.drawable.icon_scenery_pause);
                    iv_back_scenery_voice.startAnimation(rotateAnim);
                }
                break;
        }
    }

    /**
     * Fires the detail, product and comment requests one after another without waiting, so their
     * replies may arrive in any order.
     */
    private void getBaseInfo() {

        // onCache returns false, so a cached copy is not taken as the result. Each callback's
        // onFinished hides the shared loading dialog.
        RequestData.getResourceDetail(type, id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                setDatas(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed detail request is only logged, so resourceDetail stays null and the
                // taps that need it keep doing nothing.
                LogUtil.e("dd");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                scroll.scrollTo(0, 0);
            }
        });
        // Products load alongside the detail, not after it.
        getProduces();

        // Passes true so that the first comment load scrolls the page back to the top.
        getComments(true);
    }

    private void getProduces() {
        // Dining sends no product request; getTitle has already hidden its price section.
        if (type.equals(Constant.SCENERY)) {
            getSceneryProducts();
        } else if (type.equals(Constant.HOTEL)) {
            getHotelProducts();
        }
    }



    private void getSceneryProducts() {
        RequestData.getSceneryProducts(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("getSceneryProducts-->" + result);
                // Scenery rows get a null schedule callback, so only hotel rows can start a
                // booking.
                setTicketList(result, null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                scroll.scrollTo(0, 0);
            }
        });
    }

    private void getHotelProducts() {
        // The current stay dates go with the request. onActivityResult calls this again after the
        // dates change.
        RequestData.getHotelProducts(id, arrivalDate, departureDate, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("getHotelProducts-->" + result);
                // Passes this activity as the callback, so a chosen room reaches onScheduleStart.
                setTicketList(result, SceneryDetailActivity.this);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                scroll.scrollTo(0, 0);
            }
        });
    }

    private void getComments(final boolean isScroll) {
        // isScroll is true for the first load and false for reloads after posting, so a reload
        // keeps the reader's place.
        RequestData.getCommentList("", id, type, commentPage, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("评论json-->" + result);
                setComment(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                if (isScroll) {
                    scroll.scrollTo(0, 0);
                }
            }
        });
    }

    private void setComment(String result) {
        // Only page 1 replaces the held comments; any other page is added to them.
        if (commentPage == 1) {
            comments.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            // A missing "total" or "root" key makes get throw a JSONException, caught below, which
            // leaves the labels as they were.
            if (obj != null && Utils.isnotNull(obj.get("total"))) { // 评论总数
                tvCommentCount.setText(obj.getString("total") + "人已评论");
                String score = obj.getString("score");
                // An empty score counts as "0", so both the stars and the grade text have a value.
                if (!Utils.isnotNull(score))
                    score = "0";
                StarLayoutParams params = new StarLayoutParams();
                // The star count is the score rounded to the nearest whole number: "4.6" shows 5
                // stars and "4.4" shows 4.
                params.setNormalStar(getResources().getDrawable(R.mipmap.ratingbar_nor))
                        .setSelectedStar(getResources().getDrawable(R.mipmap.ratingbar))
                        .setSelectable(false)
                        .setSelectedStarNum(Math.round(Float.valueOf(score)))
                        .setTotalStarNum(5)
                        .setStarHorizontalSpace(Utils.dip2px(this, 2));
                ratingComment.setStarParams(params);

                tv_detail_resource_grade.setText(score + "分");
            }
            // When "root" is absent or empty, control falls past this block to the no-comments
            // state below.
            if (obj != null && Utils.isnotNull(obj.get("root"))) { // 评论json数组
                JSONArray array = obj.getJSONArray("root");
                if (array != null && array.length() >= 1) { // 判断空条件
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        mGson = new Gson();
                        ResourceComment comment = mGson.fromJson(array.getString(i), ResourceComment.class);
                        comments.add(comment);
                    }
                    // Building a new adapter only once keeps the list tied to the same comments
                    // list, which was refilled above.
                    if (commenAdapter == null) {
                        commenAdapter = ResourceAdapter.getResComment(this, comments);
                    } else {
                        commenAdapter.notifyDataSetChanged();
                    }
                    lvComment.setAdapter(commenAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvComment);

                    // Compares this page's size with the total: a total of 12 and a page of 10
                    // sets tag 1 and the view-all text, while a page of 12 or more sets tag 0.
                    if (size >= Integer.valueOf(obj.getString("total"))) {
                        tvMoreComment.setTag(0);
                        tvMoreComment.setText("评论加载完毕");
                    } else {
                        tvMoreComment.setTag(1);
                        tvMoreComment.setText("查看所有评论");
                    }
                    return;
                }
            }
            // Reached only when no comment rows were parsed; tag 0 makes the more-comments tap do
            // nothing.
            tvMoreComment.setTag(0);
            tvMoreComment.setText("暂无评论");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Parses a product reply. "data" holds the price rows and "root" holds strategy text. A null
     * callback disables booking on the rows.
     */
    private void setTicketList(String result, StartScheduleforHotel onStartScheduleforHotel) {
        try {
            JSONObject obj = new JSONObject(result);
            // 价格
            if (obj != null && Utils.isnotNull(obj.get("data"))) {
                JSONArray array = obj.getJSONArray("data");
                if (array != null && array.length() >= 1) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        mGson = new Gson();
                        SceneryTicket ticket = mGson.fromJson(array.getString(i), SceneryTicket.class);
                        // Rows are appended to tickets without clearing them first, which is why
                        // the hotel reload starts from a new list.
                        tickets.add(ticket);
                    }
                    lvPrice.setAdapter(ResourceAdapter.getTicketAdapter(this, tickets, type,
                            arrivalDate, departureDate, onStartScheduleforHotel));
                    Utils.setListViewHeightBasedOnChildren(lvPrice);
                } else {
                    llPrice.setVisibility(View.GONE);
                    layout_details_visible_date.setVisibility(View.GONE);
                }
            } else {
                llPrice.setVisibility(View.GONE);
                layout_details_visible_date.setVisibility(View.GONE);
            }
            // 攻略
            if (obj != null && Utils.isnotNull(obj.get("root"))) {
                // Html.fromHtml returns styled text, but %s turns it into a plain string, so only
                // the text of the markup reaches the label.
                String geekSay = String.format(getResources().getString(R.string.geek_say), Html.fromHtml(obj.getString("root")));
                tvGeekSay.setText(geekSay);
            } else {
                tvGeekSay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llPrice.setVisibility(View.GONE);
            layout_details_visible_date.setVisibility(View.GONE);
        }
    }

    private void setDatas(String result) {
        // Only the URL list is cleared before refilling; the pair list and pics are appended to.
        picList.clear();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj == null) {
                ShowToast.showText("暂未获取到数据，请稍后再试~");
                return;
            }
            mGson = new Gson();
            // resourceDetail is set before the picture array is read. If "pics" is then missing,
            // the catch returns with the detail set but none of the views below filled.
            resourceDetail = mGson.fromJson(result, ResourceDetail.class);


            JSONArray array = obj.getJSONArray("pics");
            if (array != null) {
                imgCount = array.length();


                // 图片两两成对，左右各一张
                ImagesEntity entity = null;
                // Odd indexes complete the pair opened by the even index before them, and the
                // finished pair is copied into a new entity. With 5 pictures the rows are (0,1)
                // and (2,3), and picture 4 is left open.
                for (int i = 0; i < imgCount; i++) {
                    if (i % 2 == 0) {
                        entity = new ImagesEntity();
                        entity.setImageUrlLeft(array.getJSONObject(i).getString("2"));
                        entity.setPostionLeft(i);
                    } else {
                        entity.setImageUrlRight(array.getJSONObject(i).getString("2"));

                        ImagesEntity image = new ImagesEntity();

                        image.setImageUrlLeft(entity.getImageUrlLeft());
                        image.setImageUrlRight(entity.getImageUrlRight());

                        image.setPostionLeft(i - 1);
                        image.setPostionRight(i);

                        imagesEntities.add(image);
                    }

                    // Every picture uses the string under key "2" of its object.
                    pics.add(new Pics(array.getJSONObject(i).getString("2")));

                    // Values that contain "http" are taken as full URLs; any other value is
                    // prefixed with the image host.
                    if (array.getJSONObject(i).getString("2").contains("http")) {
                        picList.add(array.getJSONObject(i).getString("2"));
                    } else {
                        picList.add(Constant.IMAGEMSGURL + array.getJSONObject(i).getString("2"));
                    }
                }

                // An odd count leaves the last entity holding only a left picture, and it is added
                // here. In the 5-picture example that gives 3 rows.
                if (imgCount % 2 == 1) {
                    imagesEntities.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowToast.showText("数据获取出错，请稍后再试~");
            return;
        }
        glideManager.load(resourceDetail.getLogosmall()).into(ivBanner);
        tvName.setText(resourceDetail.getName());
        // Hotels show their grade name; the other types show the resource level name.
        tvLevel.setText(type.equals(Constant.HOTEL) ? resourceDetail.getGradeName() : resourceDetail.getResourcelevelName());
        tv_detail_resource_type.setText("类型：" + resourceDetail.getResourcelevelName());
        tv_detail_resource_time.setText("开放时间：" + resourceDetail.getOpentime());


        // 计算距离
        String sdistance = "";
        // Without a location, the label reads "-km" and no distance is computed.
        if (!(Utils.isnotNull(resourceDetail.getCurrrentLocation()))) {
            sdistance = "-km";
        } else {

            // calculateLineDistance returns metres, and dividing by 1000 gives kilometres:
            // 12,345.6 m becomes 12.3456 km before Utils.get2FloatNum.
            float distance = Utils.get2FloatNum(AMapUtils.calculateLineDistance(selfLatLng, resourceDetail.getCurrrentLocation()) / 1000);
            sdistance = distance + "km";
        }
        tvDistance.setText("距您" + sdistance);

        // The 720 badge follows the same type rule as the banner tap: the 720 address for scenery,
        // the 360 address for the rest.
        if (type.equals(Constant.SCENERY)) {
            imageview_details_720.setVisibility(Utils.isnotNull(resourceDetail.getAddress720()) ? View.VISIBLE : View.GONE);
        } else {
            imageview_details_720.setVisibility(Utils.isnotNull(resourceDetail.getFull360()) ? View.VISIBLE : View.GONE);
        }

        // The intro text is not put into any view here. It is saved under "gonglueContent", and a
        // local asset page is loaded into the WebView, which stays hidden until the intro header
        // is tapped.
        SpFile.putString("gonglueContent", resourceDetail.getInfo());

        mWebView.loadUrl("file:///android_asset/web/survey1.html");
        mWebView.setVisibility(View.GONE);
        tv_detail_resource_info.setVisibility(View.GONE);
        tv_detail_resource_time.setVisibility(View.GONE);
        tv_detail_resource_type.setVisibility(View.GONE);

        // The count badge shows only when there is at least one picture.
        tvImgCount.setText(imgCount + "张");
        tvImgCount.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);

        // The selected state marks the phone button when there is no number to call.
        ibPhone.setSelected(!(Utils.isnotNull(resourceDetail.getPhone())));
        tvAddr.setText(resourceDetail.getAddress());
        // The voice-guide panel and voiceUrl are set only when an audio path exists; otherwise
        // voiceUrl stays empty.
        if (Utils.isnotNull(resourceDetail.getPath())) {
            ll_scenice_voice.setVisibility(View.VISIBLE);
            voiceUrl = resourceDetail.getPath();
            tv_scenice_voice_name.setText(resourceDetail.getName() + "语音导游");
            glideManager.load(resourceDetail.getLogosmall()).error(R.mipmap.default_my_portrait).placeholder(R.mipmap.default_my_portrait).transform(new GlideCircleTransform(this)).into(iv_back_scenery_voice);
        }

    }

    /**
     * Number of nights, from DateUtil in onCreate or from the calendar result.
     */
    int dayNum = 0;

    /**
     * Besides returning the title, this sets the section headings and price visibility for the
     * type. Any other type gets an empty title and keeps the layout defaults.
     */
    public String getTitle(String type) {
        String title = "";
        if (type.equals(Constant.SCENERY)) {
            title = "景区详情";
            tvIntroduceName.setText("门票价格");
            tvIntroduceName2.setText("景区介绍");
            llPrice.setVisibility(View.VISIBLE);
        } else if (type.equals(Constant.HOTEL)) {
            title = "酒店详情";
            tvIntroduceName.setText("酒店价格");
            tvIntroduceName2.setText("酒店介绍");
            llPrice.setVisibility(View.VISIBLE);
        } else if (type.equals(Constant.DINING)) {
            title = "美食详情";
            tvIntroduceName2.setText("美食介绍");
            llPrice.setVisibility(View.GONE);
            tvGeekSay.setVisibility(View.GONE);
        }
        return title;
    }

    /**
     * Prefixes the place name with a bracketed type tag. It reads resourceDetail, so it may only
     * run once the detail has loaded.
     */
    public String getTitleComment(String type) {
        String title = "";
        if (type.equals(Constant.SCENERY)) {
            title = "[景区]";
        } else if (type.equals(Constant.HOTEL)) {
            title = "[酒店]";
        } else if (type.equals(Constant.DINING)) {
            title = "[美食]";
        }
        return title + resourceDetail.getName();
    }


    /**
     * The comment popup is inflated and wired once, then shown again on later calls. It fills the
     * screen, and a tap on its outside area dismisses it.
     */
    private void showPopupWindow() {
        if (popView == null || popupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.pop_comment, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            textview_outside = (TextView) popView.findViewById(R.id.textview_outside);
            pop_updatecomment = (TextView) popView.findViewById(R.id.pop_updatecomment);
            rating_detail_resource_comment = (RatingBar) popView.findViewById(R.id.rating_detail_resource_comment);
            exception_et = (EditText) popView.findViewById(R.id.exception_et);
            textview_outside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            pop_updatecomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getRating returns a float and the cast truncates it, so a 3.5-star rating is
                    // sent as "3".
                    RequestData.updateComment(id, type, exception_et.getText().toString() ,
                            "" + (int) rating_detail_resource_comment.getRating()
                            ,getTitleComment(type) , new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            if(popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            // After a successful post, comments reload from page 1 without
                            // scrolling.
                            commentPage = 1;
                            getComments(false);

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
            });
        }
        // Shown anchored to the top of the window, using the more-comments view only as the
        // anchor.
        popupWindow.showAtLocation(tvMoreComment, Gravity.TOP, 0, 0);
    }


    @ViewInject(R.id.ib_collection)
    private ImageButton ib_collection;

    /**
     * Sends a "col" request for this place. The reply's "success" field decides which toast
     * appears: "true" shows the saved toast, anything else the already-saved one.
     */
    public void collection() {
        RequestData.uploadCollection(this, id, "col", type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (com.alibaba.fastjson.JSONObject.parseObject(result).getString("success").equals("true")) {
                    ShowToast.showText("收藏成功");
                } else {
                    ShowToast.showText("已经收藏过");
                }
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment screen's result is used only when it returns OK with data under its request
        // code.
        if (resultCode == RESULT_OK && requestCode == Activity_Comment.REQUSTCODE && Utils.isnotNull(data)) {
            String score = data.getStringExtra("score");
            String comment = data.getStringExtra("comment");
            commitComment(score, comment);
        }

        // This result code carries new stay dates from the calendar. The date row, the night
        // count and the room list (reloaded for the new dates) are updated from it.
        if (resultCode == 552140) {
            // Missing extras fall back to 0, so the calendar is expected to always send both dates
            // and the night count.
            arrivalDate = data.getLongExtra("arrivalDate", 0);
            departureDate = data.getLongExtra("departureDate", 0);
            dayNum = data.getIntExtra("dayNum", 0);
            tv_detail_resource_date_time.setText(getCurrentDateShown(arrivalDate, departureDate));
            tv_detail_resource_date_num.setText("共" + dayNum + "晚");
            // A new list keeps the reloaded rooms from being added after the rooms for the old
            // dates.
            tickets = new ArrayList<>();
            getHotelProducts();
        }
    }

    /**
     * Posts the score and text from the comment screen, titled by getTitleComment, then reloads
     * comments from page 1 without scrolling.
     */
    public void commitComment(String score, String comment) {
        RequestData.updateComment(id, type, comment, score, getTitleComment(type), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                commentPage = 1;
                getComments(false);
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

    @Override
    public void onScheduleStart(SceneryTicket item) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        bundle.putString("img", item.getImg());
        bundle.putString("name", item.getProductsName());
        bundle.putString("star", item.getStarCode());
        bundle.putFloat("price", item.getPrices());
        bundle.putLong("arrivalDate", arrivalDate);
        bundle.putLong("departureDate", departureDate);
        bundle.putString("roomNum", item.getRoomNum());
        bundle.putInt("chargeType", Constant.ChargeHotel);
        Utils.href2Page(ScheduleActivity.class, bundle);
    }

    /**
     * The app cache limit is 8 × 1024 × 1024 = 8,388,608 bytes.
     */
    private void initWebView() {
        WebSettings webSettings_homewe = mWebView.getSettings();
        webSettings_homewe.setRenderPriority(RenderPriority.HIGH);
        webSettings_homewe.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings_homewe.setAppCacheMaxSize(8 * 1024 * 1024);
    }


    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebInfo() {
        initWebView();
        mWebView.requestFocus();
        mWebView.addJavascriptInterface(new RequestHtmlData(), "js");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(PluginState.ON);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + " mobile dravevel.com");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        mWebView.setWebChromeClient(new MWebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        /****
         * 长按监听
         */
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }


    /**
     * Turns seek-bar drags into playback seeks. A position is worked out on each change but
     * applied only when the finger lifts.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales the bar position to milliseconds: with a duration of 200,000 ms, a max of 100
            // and progress 25, the result is 200,000 × 25 / 100 = 50,000.
            this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.mediaPlayer.seekTo(progress);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.mediaPlayer.isPlaying()) {
            player.pause();
            ib_scenice_start_voice.setBackgroundResource(R.drawable.icon_scenery_play);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, any existing player that is not playing is restarted, whether it was paused
        // here in onPause or by the user.
        if (player != null && !player.mediaPlayer.isPlaying()) {
            player.play();
            ib_scenice_start_voice.setBackgroundResource(R.drawable.icon_scenery_pause);
        }
    }
}
