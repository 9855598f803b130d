/*
 * Shows the sign-in screen, whose WeChat button starts authorization through WechatSignIn.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.wechat.WechatSignIn;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 微信登录：授权拿到code，换取用户信息后登录，成功回到主页面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "登录", false);
    }

    @Event(R.id.btn_login_wechat)
    private void onClick(View v) {
        // The authorization code from the callback goes straight to RequestData.getWechatCode;
        // nothing here handles the reply of that exchange.
        WechatSignIn.authorize(new WechatSignIn.Callback() {
            @Override
            public void onCode(String code) {
                RequestData.getWechatCode(code);
            }
        });
    }
}
