package com.dravevel.android.quanyu.base;

public class WebActivity extends BaseActivity {
}
