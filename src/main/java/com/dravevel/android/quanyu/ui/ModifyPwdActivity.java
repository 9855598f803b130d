/*
 * Shows a change-password form with three labelled inputs for the old password, the new one and
 * the repeated new one. initView sets the title and labels and looks up the inputs. On the confirm
 * button, onClick copies the three texts into oldPwd, newPwd and secondPwd, and the back button
 * finishes the page.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码页面
 * 
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity {
	@ViewInject(R.id.include_title_tv)
	private AlwaysMarqueeTextView tvTitle;
	private TextView tvOld;
	private TextView tvNew;
	private TextView tvSecond;
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etSecondPwd;
	private String oldPwd = "";
	private String newPwd = "";
	private String secondPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 页面的初始化
	 */
	public void initView() {
		// Each row includes the same layout, so tv_modify_pwd and et_modify_pwd each exist three
		// times; searching inside the row container first picks that row's copy, while a plain
		// findViewById would return the first match for all three.
		tvTitle.setText("修改密码");
		// 原密码提示语
		tvOld = (TextView) findViewById(R.id.ll_old_pwd).findViewById(
				R.id.tv_modify_pwd);
		tvOld.setText("原密码");
		// 新密码提示语
		tvNew = (TextView) findViewById(R.id.ll_new_pwd).findViewById(
				R.id.tv_modify_pwd);
		tvNew.setText("新密码");
		// 确认新密码提示语
		tvSecond = (TextView) findViewById(R.id.ll_second_pwd).findViewById(
				R.id.tv_modify_pwd);
		tvSecond.setText("确认新密码");
		// 原密码输入框编辑内容
		etOldPwd = (EditText) findViewById(R.id.ll_old_pwd).findViewById(
				R.id.et_modify_pwd);
		// 新密码输入框编辑内容
		etNewPwd = (EditText) findViewById(R.id.ll_new_pwd).findViewById(
				R.id.et_modify_pwd);
		// 确认新密码输入框编辑内容
		etSecondPwd = (EditText) findViewById(R.id.ll_second_pwd).findViewById(
				R.id.et_modify_pwd);

	}

	@Event(value = { R.id.btn_modify_pwd, R.id.include_title_ib_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_ib_left:
			// 返回
			finish();
			break;
		// 确认修改密码
		case R.id.btn_modify_pwd:
			Log.e("确认");
			// The texts are read anew on each confirm click, so the fields hold what was typed at
			// the latest click.
			oldPwd = etOldPwd.getText().toString();
			newPwd = etNewPwd.getText().toString();
			secondPwd = etSecondPwd.getText().toString();
			break;
		}
	}

}
