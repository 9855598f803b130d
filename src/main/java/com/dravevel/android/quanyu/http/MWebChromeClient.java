package com.dravevel.android.quanyu.http;

import android.webkit.WebChromeClient;

/**
 * 页面共用的WebChromeClient，需要标题的页面重写onReceivedTitle
 */
public class MWebChromeClient extends WebChromeClient {
}
