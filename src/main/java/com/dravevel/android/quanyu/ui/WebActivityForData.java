/*
 * Shows an article detail page. The "id" extra is fetched through RequestData.getArticleDetails;
 * the title, time, view count and summary fill native text views. The article body is stored in
 * SpFile under "gonglueContent" before a bundled HTML page is loaded into the WebView. onCreate
 * runs prepareData, doInit and setData in that order, so the id and all views exist before the
 * request starts. doInit also publishes the WebView through RequestHtmlData.currentWebView. Back
 * handling walks the WebView history first and finishes only when there is none.
 */
package com.dravevel.android.quanyu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.MWebChromeClient;
import com.dravevel.android.quanyu.http.NetBroad;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import org.xutils.common.Callback;

/**
 * 首页时时快递，内容加载详情页
 */
public class WebActivityForData extends Activity implements View.OnClickListener {

    // 获取网络状态
    private Button btnNetworkState = null;

    // 返回按钮
    private Button btnBack = null;
    // 标题头
    private AlwaysMarqueeTextView tvTitle = null;

    // 加载网络失败布局
    private LinearLayout mllError = null;

    // 返回顶部
    private ImageButton mToTop = null;

    // Webview
    protected WebView mWebView = null;

    // 是否需要检查网络
    private boolean isCheckNetState = false;

    // 按钮显示隐藏
    private boolean isShowBack = true;

    // 按钮显示隐藏
    private boolean isShowToTop = false;

    private String id="";// 详情页id

    private Handler handler=new Handler();


    private TextView tv_news_title,tv_news_time,tv_news_peoplenum,tv_news_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webfordata);
        prepareData();
        doInit();
        // Registers this instance as IApplication's current activity and passes it to addActivity,
        // after the views exist and before the request starts.
        IApplication.mActivity=this;
        IApplication.addActivity(WebActivityForData.this);
        setData();

    }
    public void setData(){

        RequestData.getArticleDetails(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= JSONObject.parseObject(result);
                // Each field falls back to an empty string when Utils.isnotNull rejects the value;
                // the title fills both the title bar and the headline.
                tvTitle.setText(Utils.isnotNull(jsonObject.getString("title")) ? jsonObject.getString("title") : "");
                tv_news_title.setText(Utils.isnotNull(jsonObject.getString("title")) ? jsonObject.getString("title") : "");
                // addtime must be a numeric string, since Long.valueOf parses it before DateUtil
                // formats it with datePattern.
                tv_news_time.setText(Utils.isnotNull(jsonObject.getString("addtime")) ? DateUtil.getDateLongToString(Long.valueOf(jsonObject.getString("addtime")),DateUtil.datePattern) : "");
                // A views value of "25" is shown as "25人查看".
                tv_news_peoplenum.setText(Utils.isnotNull(jsonObject.getString("views")) ? jsonObject.getString("views")+"人查看" : "");
                // titcont is parsed as HTML and converted to plain text, so markup tags do not
                // appear in the summary.
                tv_news_content.setText(Utils.isnotNull(jsonObject.getString("titcont")) ? Html.fromHtml(jsonObject.getString("titcont")).toString(): "");


                // The body is saved before loadUrl, so it is already in SpFile when the local page
                // starts loading.
                SpFile.putString("gonglueContent",jsonObject.getString("content"));
                mWebView.loadUrl("file:///android_asset/web/survey2.html");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel alike, so the progress
                // dialog is hidden in every case.
                RequestData.hideDialog();// 加载进度条
            }



        });

    }



    // 获取参数及链接
    private void prepareData() {
      id=getIntent().getStringExtra("id");
    }

    private void doInit() {

        btnNetworkState = (Button) findViewById(R.id.web_btn_ui_network_state);
        btnBack = (Button) findViewById(R.id.web_btn_ui_title_back);

        tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.web_tv_ui_title_text);

        // With isCheckNetState false as initialised, the network receiver is not registered.
        if (isCheckNetState && btnNetworkState != null) {
            NetBroad.registerNetReceiver(btnNetworkState);
        }

        // Per the field defaults, the back button is shown and the scroll-to-top button is hidden.
        btnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);// 默认显示
        btnBack.setOnClickListener(this);

        // 网络请求暂无数据的布局
        mllError = (LinearLayout) findViewById(R.id.ll_web_activity_anim);
        mllError.setOnClickListener(this);

        // 返回顶部
        mToTop = (ImageButton) findViewById(R.id.ib_web_activity_totop);
        mToTop.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.wv_web_activity);
        // A static reference shared with RequestHtmlData, set before setWebInfo configures the
        // view.
        RequestHtmlData.currentWebView = mWebView;// webView
        mToTop.setVisibility(isShowToTop ? View.VISIBLE : View.GONE);// 默认不显示 返回顶部
        setWebInfo();

        tv_news_title=(TextView)findViewById(R.id.tv_news_title);
        tv_news_time=(TextView)findViewById(R.id.tv_news_time);
        tv_news_peoplenum=(TextView)findViewById(R.id.tv_news_peoplenum);
        tv_news_content=(TextView)findViewById(R.id.tv_news_content);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        // 8 * 1024 * 1024 is 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 缓存大小8M
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebInfo() {

        initWebView();

        mWebView.requestFocus();
        // Exposes a RequestHtmlData object to page scripts under the name "js"; its title callback
        // posts a 100 ms delayed runnable with an empty body.
        mWebView.addJavascriptInterface(new RequestHtmlData().setOnGetWebTitle(new RequestHtmlData.OnGetWebTitle() {

            @Override
            public void setTitle(final String title) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 100);

            }
        }), "js");
        // JavaScript is enabled during doInit, before setData's success callback loads any page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setUseWideViewPort(true); // 将图片调整到适合 webview
        mWebView.getSettings().setAllowFileAccess(true); // 可以读取文件缓存
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局



        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the platform's default user agent for every request from this
        // WebView.
        mWebView.getSettings().setUserAgentString(userAgent + " mobile appvendor.example");

        // The CookieManager singleton applies this setting process-wide, not only to this WebView.
        CookieManager.getInstance().setAcceptCookie(true);// 没有cookie，则服务器认为每次都第一次登陆
        mWebView.setWebChromeClient(new MWebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


            }

        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // Consumes every long press, so the WebView's
                                                // default long-press handling does not run.
                                                return true;
                                            }
                                        }
        );

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isProcess = false;
        // The back key goes back in WebView history when possible; otherwise the activity's
        // default key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            isProcess = true;
        } else {
            isProcess = super.onKeyDown(keyCode, event);
        }

        return isProcess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_web_activity_anim:// 重新加载界面

                break;
            case R.id.web_btn_ui_title_back:// 返回

                // Uses the same history-first rule as the back key, adding the exit animation when
                // finishing.
                if (mWebView.canGoBack()) {

                    mWebView.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.exit_right_in, R.anim.exit_right_out);
                }

                break;

            case R.id.ib_web_activity_totop:// 滚至首部
                // Scrolls the WebView to its top-left corner.
                mWebView.scrollTo(0, 0);
                break;

            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {

        // An exception from destroy is only printed, so super.onDestroy still runs.
        try {
            mWebView.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // finish() and the exit transition run before super.onBackPressed, so the custom animation
        // is set before the default back handling.
        finish();
        overridePendingTransition(R.anim.exit_right_in, R.anim.exit_right_out);
        super.onBackPressed();

    }


}
