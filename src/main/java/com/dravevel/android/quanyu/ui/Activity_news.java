package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.base.BaseActivity;

public class Activity_news extends BaseActivity {
}
