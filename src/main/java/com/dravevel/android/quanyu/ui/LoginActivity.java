package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.base.BaseActivity;

public class LoginActivity extends BaseActivity {
}
