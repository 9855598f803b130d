/*
 * Shows a panorama page in a WebView built in code, loading whatever address setStrUrl stored.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravevel.android.quanyu.common.Utils;

/**
 * 全景图：用WebView打开全景地址
 */
public class Fragment720 extends Fragment {

    private String strUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        Utils.initWebView(webView);
        // setStrUrl must be called before the view is created, since the address is read only
        // here.
        webView.loadUrl(strUrl);
        return webView;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }
}
