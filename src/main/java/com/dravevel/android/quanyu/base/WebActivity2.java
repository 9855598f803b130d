package com.dravevel.android.quanyu.base;

public class WebActivity2 extends BaseActivity {
}
