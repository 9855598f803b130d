/*
 * Lets the user enter a mobile number and hands it back to the calling screen. The submit button
 * checks that the field is not empty and matches an 11-digit pattern before returning; on success
 * the number goes into the result intent under "phone" with result code 1002 and the screen
 * closes, otherwise a toast explains what is wrong.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 报警-电话
 */
@ContentView(R.layout.activity_police_phone)
public class PolicePhoneActivity extends BaseActivity {

    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;

    @ViewInject(R.id.tv_police_phone)
    private EditText etPhone;

    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("事件编辑");
    }

    @Event({R.id.include_title_ib_left, R.id.iv_police_phone_delete, R.id.btn_police_phone_commit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_ib_left://关闭
                finish();
                break;
            case R.id.iv_police_phone_delete://清除手机号码
                etPhone.setText("");
                break;
            case R.id.btn_police_phone_commit://提交
                phone = etPhone.getText().toString();
                if (Utils.isnotNull(phone)) { // 不为空
                    // The number must be 11 digits: a 1, then 3, 4, 5, 7 or 8, then any nine
                    // digits. For example "13800000000" passes, while "12800000000" and
                    // "1380000000" fail.
                    if (phone.matches("^(1(([34578][0-9])))\\d{8}$")) { //是手机号
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        // The caller reads the number from the "phone" extra under result code
                        // 1002.
                        setResult(1002, intent);
                        finish();
                    } else { // 不是手机号
                        ShowToast.showText("请输入正确的手机号");
                    }
                } else { // 为空
                    ShowToast.showText("请输入手机号码");
                }
                break;
        }
    }
}
