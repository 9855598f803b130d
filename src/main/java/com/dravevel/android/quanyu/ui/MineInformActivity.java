/*
 * Shows the signed-in user's avatar and nickname from the user-info JSON text saved under
 * Constant.WECHAT_USERINFO, and offers logout. onCreate parses that text with fastjson and fills
 * the views. onClick finishes on the back button or on logout, and only logs for the other rows.
 * onResume records this activity in IApplication.mActivity.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_inform)
public class MineInformActivity extends BaseActivity {
	@ViewInject(R.id.include_title_tv)
	private TextView tvTitle;
	@ViewInject(R.id.inform_tv_name)
	private TextView informName;
	@ViewInject(R.id.inform_tv_phone)
	private AlwaysMarqueeTextView informPhone;
	@ViewInject(R.id.inform_tv_addr)
	private TextView informAddr;
	@ViewInject(R.id.inform_iv_img)
	private ImageView informImg;
	private String name;
	private String phone;
	private String address;
	private String img;
	private String inform = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvTitle.setText("个人资料");
		// The entry is read once in onCreate, so changes written while this page is open show only
		// after it is created again.
		inform = SpFile.getString(Constant.WECHAT_USERINFO);
		JSONObject jsonObject = JSONObject.parseObject(inform);
		// 获取头像url
		img = jsonObject.getString("headimgurl");
		// 填充头像
		Glide.with(this).load(img).transform(new GlideCircleTransform(this))
				.into(informImg);
		// 获取昵称
		name = jsonObject.getString("nickname");
		// 填充昵称
		informName.setText(name);
	}

	@Event(value = { R.id.inform_ll_img, R.id.inform_ll_name,
			R.id.inform_ll_addr, R.id.inform_ll_pwd, R.id.textview_logout,
			R.id.include_title_ib_left })
	private void onClick(View v) {

		switch (v.getId()) {
		// 页头返回
		case R.id.include_title_ib_left:
			finish();
			break;
		// 点击头像
		case R.id.inform_ll_img:
			Log.e("头像");
			break;
		// 点击昵称
		case R.id.inform_ll_name:
			Log.e("昵称");
			break;
		// 点击常用地址
		case R.id.inform_ll_addr:
			Log.e("常用地址");
			break;
		// 点击修改密码
		case R.id.inform_ll_pwd:
			Log.e("修改密码");
			break;
		// 点击退出登录
		case R.id.textview_logout:
			// Logout overwrites both the open id and the user-info entries with empty strings
			// rather than removing them, then closes the page.
			SpFile.putString(Constant.WECHAT_OPENID, "");
			SpFile.putString(Constant.WECHAT_USERINFO, "");
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		Log.e("MineInformOnresume");
		super.onResume();
		// Set on every resume, not just on creation, so the shared static reference points at
		// whichever activity came to the front last.
		IApplication.mActivity = this;
	}

}
