package com.dravevel.android.quanyu.ui.Video;

import com.dravevel.android.quanyu.base.BaseActivity;

public class VtaminActivity extends BaseActivity {
}
