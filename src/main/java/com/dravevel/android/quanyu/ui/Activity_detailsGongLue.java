/*
 * Shows the detail page of one strategy item chosen by the id extra: counts and flags in text
 * views, its HTML body in a WebView, and the first page of comments below. onCreate configures the
 * WebView and then calls getData, whose onFinished chains getComments, so details is normally set
 * by the time setComments compares counts. Like and collect post to the server and update the view
 * in place; a posted comment calls getData again, which refreshes the counts and then the
 * comments. When the server reports the item missing, the activity closes and opens the postUrl
 * page in WebActivity instead.
 */
package com.dravevel.android.quanyu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.GonglueDetails;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.http.MWebChromeClient;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 攻略详情页
 */
@ContentView(R.layout.activity_detailsgonglue)
public class Activity_detailsGongLue extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_strategy_time)
    private TextView tv_strategy_time; // 攻略时间
    @ViewInject(R.id.iv_strategy_xiaoxi)
    private ImageView iv_strategy_xiaoxi;// 消息
    @ViewInject(R.id.tv_strategy_xiaoxi)
    private TextView tv_strategy_xiaoxi;// 评论数
    @ViewInject(R.id.tv_strategy_like)
    private TextView tv_strategy_like; // 点赞数
    @ViewInject(R.id.iv_strategy_like)
    private ImageView iv_strategy_like;// 点赞
    @ViewInject(R.id.wv_index)
    private WebView mWebView;// 攻略内容
    /**
     * tv_strategy_1 to tv_strategy_4 show subtitle, title, time and view count, filled in setdata.
     */
    @ViewInject(R.id.tv_strategy_1)
    private TextView tv_strategy_1;
    @ViewInject(R.id.tv_strategy_2)
    private TextView tv_strategy_2;
    @ViewInject(R.id.tv_strategy_3)
    private TextView tv_strategy_3;
    @ViewInject(R.id.tv_strategy_4)
    private TextView tv_strategy_4;

    @ViewInject(R.id.tv_strategy_collection)
    private TextView tv_strategy_collection; // 收藏次数
    @ViewInject(R.id.iv_strategy_collection)
    private ImageView iv_strategy_collection;// 收藏

    /**
     * Sent with every request on this page: details, comments, like/collect and posting.
     */
    private String id;// 攻略id
    private String imageUrl;// 首页图片

    /**
     * Used only when the server reports that the item does not exist.
     */
    private String posturl;    // 攻略URL
    private LatLng selfLatLng;
    /**
     * Stays null until getData parses a response; setComments, the click handlers and comment
     * posting all read it.
     */
    private GonglueDetails details;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged shows the new rows.
     */
    private ArrayList<ResourceComment> comments = new ArrayList<ResourceComment>();// 所有的评论数据信息
    CommonAdapter<ResourceComment> commenAdapter;// 评论适配器
    @ViewInject(R.id.listview)
    private ListView lvComment;// 评论列表

    /**
     * Its tag holds 0 (nothing more to open) or 1 (more comments on the server), and onClick reads
     * it as an Integer.
     */
    @ViewInject(R.id.tv_detail_resource_comment_more)
    private TextView tvMoreComment;// 查看所有评论按钮
    /**
     * Created lazily by showPopupWindow and then reused.
     */
    public PopupWindow popupWindow;
    private View popView;
    EditText exception_et;
    RatingBar rating_detail_resource_comment;
    TextView pop_updatecomment;
    TextView textview_outside;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 攻略数据
        id = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("imageUrl");
        posturl = getIntent().getStringExtra("postUrl");


        // The WebView is configured before getData, so the asset page later loads with JavaScript
        // and the js interface already in place.
        setWebInfo();
        // 记住当前Activity
        IApplication.mActivity = this;

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_detailsGongLue.this.finish();
            }
        });
		// 设置攻略详情标题
        setTitle("攻略详情");
        // 加载数据
        getData();
        ibRight.setVisibility(View.INVISIBLE);
        // The tag is 0 until comments arrive, so a tap before then opens nothing.
        tvMoreComment.setTag(0);
        tvMoreComment.setOnClickListener(this);
    }

    /**
     * 获取攻略详情，攻略不存在时打开网页
     */
    public void getData() {
        RequestData.getGonglueDetails(Activity_detailsGongLue.this, id,
                new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            try {
                                // If success or message is absent, getString throws; the inner
                                // catch swallows it and parsing continues as a normal detail.
                                if (obj.getString("success").equals("false")
                                        && obj.getString("message")
                                        .equals("该攻略不存在!")) {
                                    // The dialog is hidden and this activity finished before
                                    // WebActivity starts with postUrl.
                                    RequestData.hideDialog();
                                    Activity_detailsGongLue.this.finish();
                                    Intent intent = new Intent(
                                            Activity_detailsGongLue.this,
                                            WebActivity.class);
                                    intent.putExtra("htmlUrl", posturl);
                                    goToOtherClass(intent);
                                    return;
                                }
                            } catch (Exception e) {
                            }

                            // Maps the whole response onto GonglueDetails; a failure falls to the
                            // outer catch and leaves details null.
                            Gson mgson = new Gson();
                            details = mgson.fromJson(obj.toString(),
                                    GonglueDetails.class);
                            // The content is stored under gonglueContent before the local asset
                            // page is loaded.
                            SpFile.putString("gonglueContent",
                                    details.getInfo());
                            mWebView.loadUrl("file:///android_asset/web/survey1.html");
                            setdata();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Because onFinished also runs after errors, comments are requested even
                        // when the detail failed; setComments catches the exception from a null
                        // details.
                        RequestData.hideDialog();
                        getComments();
                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
    }

    /**
     * 获取评论数据
     */
    public void getComments() {
        // Arguments are an empty first value, the item id, the strategy type and page 1, so only
        // the first page of comments is fetched here.
        RequestData.getCommentList(
                "",
                id,
                Constant.MainGongLue,
                1,
                new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e(result);
                        setComments(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("error");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        RequestData.hideDialog();
                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
    }

    /**
     * 攻略评论显示
     *
     * @param result
     */
    public void setComments(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // obj.get throws if root is missing; the catch below handles that, and a present root
            // must also pass Utils.isnotNull.
            if (obj != null && Utils.isnotNull(obj.get("root"))) {
                JSONArray array = obj.getJSONArray("root");

                if (array != null && array.length() >= 1) {
                    // 解析并显示
                    int size = array.length();
                    // Cleared only when a non-empty list has arrived, so a reload replaces rows
                    // instead of appending them.
                    comments.clear();
                    for (int i = 0; i < size; i++) {
                        Gson mGson = new Gson();
                        // Each array element is re-read as a JSON string and mapped by Gson.
                        ResourceComment comment = mGson.fromJson(
                                array.getString(i), ResourceComment.class);
                        comments.add(comment);

                    }

                    // 如果适配器为空
                    if (commenAdapter == null) {
                        commenAdapter = ResourceAdapter.getResCommentSearch(
                                Activity_detailsGongLue.this, comments);
                    } else {
                        // 如果适配器不为空
                        commenAdapter.notifyDataSetChanged();
                    }

                    // The adapter is set again on every call, including when it is reused.
                    lvComment.setAdapter(commenAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvComment);

                    // Example: if val is "12" and 10 comments came back, the tag becomes 1 and the
                    // button opens all comments; if val is "8" and 8 came back, the tag becomes 0.
                    // A non-numeric val throws and is caught below.
                    if (size >= Integer.valueOf(details.getVal())) {
                        tvMoreComment.setTag(0);
                        tvMoreComment.setText("评论加载完毕");
                    } else {
                        tvMoreComment.setTag(1);
                        tvMoreComment.setText("查看所有评论");
                    }

                    return; // 只有是正常访问服务器并解析了才return
                }

            }
            // 若所有条件都不成立的话，设置已评论数为0，显示暂无评论数据
            tvMoreComment.setTag(0);
            // Reached when root is missing or empty, so the button shows no comments and stays
            // inert.
            tvMoreComment.setText("暂无评论");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     */
    public void setdata() {
        tv_strategy_1.setText(details.getStitle());
        tv_strategy_2.setText(details.getTitle());
        tv_strategy_3.setText(details.getStime());
        tv_strategy_4.setText(details.getView() + "人查看");
        tv_strategy_like.setText(details.getZan());// 点赞
        tv_strategy_collection.setText(details.getCol()); // 收藏数
        tv_strategy_xiaoxi.setText(details.getVal());// 评论
        tv_strategy_time.setText(details.getStime());// 时间
        // A flag of "1" shows the icon as selected; the same flags gate the uploads in onClick.
        iv_strategy_like.setSelected(details.getIszan().equals("1")); // 点赞图片是否显示
        iv_strategy_collection.setSelected(details.getIscol().equals("1")); // 收藏图片是否显示

        // 监听事件
        iv_strategy_like.setOnClickListener(this);
        // Listeners are attached only here, after details is parsed, so the handlers can read it.
        iv_strategy_collection.setOnClickListener(this);
        iv_strategy_xiaoxi.setOnClickListener(this);

    }

    /**
     * 设置webview缓存模式
     */
    private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
    }
    /**
     * WebView初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebInfo() {
        initWebView();
        mWebView.requestFocus();
        // Exposes a RequestHtmlData object to page scripts under the name js; JavaScript is
        // enabled on the next line.
        mWebView.addJavascriptInterface(new RequestHtmlData(), "js");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置打开插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // 触摸时获取焦点
        mWebView.requestFocusFromTouch();

        //支持viewport HTML元标记
        mWebView.getSettings().setUseWideViewPort(true);

        //允许访问本地文件
        mWebView.getSettings().setAllowFileAccess(true);

        //设置布局算法
        mWebView.getSettings().
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置浏览器user agent
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Keeps the default agent string and appends a suffix to it.
        mWebView.getSettings().setUserAgentString(userAgent + " mobile tourapp.example");

        //允许接收cookie
        CookieManager.getInstance().setAcceptCookie(true);

        // The override only calls super, so titles are handled as in MWebChromeClient.
        mWebView.setWebChromeClient(new MWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;//截断长按 onLongClick的事件，长按不弹出另存为图片的框
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_resource_comment_more: // 查看所有评论按钮
                // The tag is always an Integer because only setTag(0) and setTag(1) are used.
                if ((Integer) tvMoreComment.getTag() == 0) {
                    // 标签为0时没有更多评论，不跳转
                } else {
                    Intent intent_comment = new Intent(this,
                            Activity_AllComments.class);// 所有评论列表界面
                    intent_comment.putExtra("id", id);
                    intent_comment.putExtra("type", Constant.MainGongLue);
                    goToOtherClass(intent_comment);

                }
                break;
            case R.id.iv_strategy_like:
                // Uploads only when not yet liked; after a successful like iszan becomes "1", so
                // later taps send nothing.
                if (details.getIszan().equals("0")) { // 0表示未赞过,1表示已赞过
                    uploadLikeOrCol("zan");
                }
                break;
            case R.id.iv_strategy_collection:
                // Same gate for collecting, using iscol.
                if (details.getIscol().equals("0")) { // 0表示未收藏,1表示已收藏
                    uploadLikeOrCol("collect");
                }
                break;
            case R.id.iv_strategy_xiaoxi: // 评论
                Intent intent_commit = new Intent(this, Activity_Comment.class);
                intent_commit.putExtra("type", Constant.MainGongLue);
                // Request code 100 is matched in onActivityResult to post the returned text.
                startActivityForResult(intent_commit, 100);
                break;

            // Sharing requires a stored WECHAT_OPENID and passes id, title, cover image and
            // subtitle; with no break, control then reaches default, which only breaks.
            case R.id.include_title_ib_right: // 直接分享
                // 首先判断是否已经登录
                if (!Utils.isnotNull(SpFile
                        .getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", details.getTitle());
                    intent.putExtra("imageUrl", imageUrl); // 分享首页图片
                    intent.putExtra("type", Constant.VIDEO);
                    intent.putExtra("content", details.getStitle());
                    goToOtherClass(intent);
                }
            default:
                break;
        }
    }

    /**
     * 点赞or收藏
     *
     * @param sType
     */
    public void uploadLikeOrCol(final String sType) {
        // The "gonglue" argument tags the action with this content type, and sType picks like or
        // collect.
        RequestData.uploadCollection(Activity_detailsGongLue.this, id, sType,
                "gonglue", new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (sType.equals("zan")) {
                            details.setIszan("1"); // 表示已赞过
                            iv_strategy_like.setSelected(true);
                            // Shows the server count plus one: zan "5" displays "6", while details
                            // keeps "5".
                            tv_strategy_like.setText(""
                                    + (Integer.valueOf(details.getZan()) + 1));
                            ShowToast.showText("操作成功");
                        } else if (sType.equals("collect")) {
                            details.setIscol("1"); // 表示已收藏
                            iv_strategy_collection.setSelected(true);
                            tv_strategy_collection.setText(""
                                    + (Integer.valueOf(details.getCol()) + 1));
                            ShowToast.showText("收藏成功");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs on success or error, so the loading dialog is always hidden.
                        ShowDialog.hideLoadingDialog();
                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
    }

    /**
     * 评论界面
     */
    private void showPopupWindow() {

        // Built once; later calls only show the existing window again.
        if (popView == null || popupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.pop_comment, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            LinearLayout ll_name_star = (LinearLayout) popView
                    .findViewById(R.id.ll_name_star);
            RelativeLayout ll_value_star = (RelativeLayout) popView
                    .findViewById(R.id.ll_value_star);
            ll_name_star.setVisibility(View.GONE);
            ll_value_star.setVisibility(View.GONE);

            textview_outside = (TextView) popView
                    .findViewById(R.id.textview_outside);
            pop_updatecomment = (TextView) popView
                    .findViewById(R.id.pop_updatecomment);
            rating_detail_resource_comment = (RatingBar) popView
                    .findViewById(R.id.rating_detail_resource_comment);
            exception_et = (EditText) popView
                    .findViewById(R.id.exception_et);
            // Tapping the outer text view dismisses the window.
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
                    // The rating is cast to int, which truncates: 3.5 becomes "3"; the subject is
                    // "[攻略]" plus the subtitle.
                    RequestData.updateComment(
                            id,
                            "gonglue",
                            exception_et.getText().toString(),
                            "" + (int) rating_detail_resource_comment.getRating(),
                            "[攻略]" + details.getStitle(),
                            new Callback.CacheCallback<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    // After posting, the window closes and the first comment page
                                    // reloads.
                                    getComments();

                                }

                                @Override
                                public void onError(Throwable ex,
                                                    boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(
                                        Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                    ShowDialog.hideLoadingDialog();

                                }

                                @Override
                                public boolean onCache(String result) {
                                    return false;
                                }
                            });
                }
            });
        }
        // Shown in lvComment's window, anchored at the top.
        popupWindow.showAtLocation(lvComment, Gravity.TOP, 0, 0);
    }

    // 回调返回评论内容
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 100 with non-null data.
        if ((resultCode == Activity.RESULT_OK)) {
            if (requestCode == 100) {
                if (Utils.isnotNull(data)) {
                    String comment = data.getStringExtra("comment");
                    commitComment(comment);
                }
            }

        }
    }

    /**
     * 提交评论
     *
     * @param comment
     */
    public void commitComment(String comment) {
        // Posts the text with rating "0" and the same subject format as the popup.
        RequestData.updateComment(id, "gonglue", comment, "0",
                "[攻略]" + details.getStitle(), new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // getData reloads the details, and its onFinished then reloads the
                        // comments, so counts and list both refresh.
                        getData();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        ShowDialog.hideLoadingDialog();
                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }
                });
    }
}
