/*
 * Adds a full-width progress bar as a child of the WebView, and it is shown while a page loads. It
 * is hidden 200 ms after progress reaches 100. setProgress and the built-in WebChromeClient apply
 * the same rule, and both share one Handler and one hide Runnable.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebView extends WebView {

    private WebViewProgressBar progressBar;
    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(GONE);
        }
    };

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        addView(progressBar);
        handler = new Handler();
        // Passing another client to setWebChromeClient would replace this one, and page progress
        // would then stop updating the bar.
        setWebChromeClient(new MyWebChromeClient());
    }


    /**
     * Lets callers move the bar by hand with the same rules as page loading.
     */
    public void setProgress(int newProgress) {
        if (newProgress == 100) {
            progressBar.setProgress(100);
            handler.postDelayed(runnable, 200);
        } else {
            if (progressBar.getVisibility() == GONE)
                progressBar.setVisibility(VISIBLE);
        }
        // Values below 5 are drawn as 5, so a new load shows a visible sliver: 0 becomes 5.
        if (newProgress < 5)
            newProgress = 5;

        progressBar.setProgress(newProgress);
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(runnable, 200);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
            }
            if (newProgress < 5)
                newProgress = 5;

            progressBar.setProgress(newProgress);
            // The parent class receives the clamped value, not the raw one.
            super.onProgressChanged(view, newProgress);
        }


    }

}
