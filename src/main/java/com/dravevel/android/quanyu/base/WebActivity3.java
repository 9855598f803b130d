package com.dravevel.android.quanyu.base;

public class WebActivity3 extends BaseActivity {
}
