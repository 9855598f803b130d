/*
 * A WebViewClient made through getInstance with an optional page-finished listener; it keeps every
 * navigation inside the same WebView.
 */
package com.dravevel.android.quanyu.http;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在当前WebView里打开，页面加载完可回调
 */
public class MyWebViewClient extends WebViewClient {

    private OnWebviewPageFinished onWebviewPageFinished;

    public interface OnWebviewPageFinished {
        void onPageFinished(WebView view, String url);
    }

    public static MyWebViewClient getInstance(OnWebviewPageFinished onWebviewPageFinished) {
        MyWebViewClient client = new MyWebViewClient();
        client.onWebviewPageFinished = onWebviewPageFinished;
        return client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView the load is handled, so no outside app is
        // opened.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null listener, as from getInstance(null), just skips the callback.
        if (onWebviewPageFinished != null) {
            onWebviewPageFinished.onPageFinished(view, url);
        }
    }
}
