package com.dravevel.android.quanyu.base;

/**
 * 探风景的720全景网页
 */
public class WebActivity3 extends WebActivity {
}
