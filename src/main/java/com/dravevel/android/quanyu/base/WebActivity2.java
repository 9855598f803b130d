package com.dravevel.android.quanyu.base;

/**
 * 启动页广告的网页，返回时启动页进入主页面
 */
public class WebActivity2 extends WebActivity {
}
