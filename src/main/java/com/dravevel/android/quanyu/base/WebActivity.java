/*
 * Shows the page named by the htmlUrl extra in a WebView. A non-empty title extra fixes the bar
 * title; when it is empty, a chrome client copies each loaded page's title into the bar instead.
 * Back first walks the WebView's history and leaves the activity only when there is none.
 */
package com.dravevel.android.quanyu.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.MWebChromeClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页：htmlUrl 地址，title 标题，没有标题时显示网页的标题
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @ViewInject(R.id.wv_web)
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        initTitle(true, Utils.isnotNull(title) ? title : "", false);
        Utils.initWebView(mWebView);
        // Set only when no title was given, so a given title is never replaced by the page's.
        if (!Utils.isnotNull(title)) {
            mWebView.setWebChromeClient(new MWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        }
        mWebView.loadUrl(getIntent().getStringExtra("htmlUrl"));
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
