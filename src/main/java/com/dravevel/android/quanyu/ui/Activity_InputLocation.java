/*
 * Lets the user type an address, or fill it from the value stored in SpFile under lastLocName, and
 * returns it to the caller as the location extra with RESULT_OK. An empty box shows a toast
 * instead of returning.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

/**
 * 功能：填写地址
 */
public class Activity_InputLocation extends BaseActivity implements
		View.OnClickListener {

	private EditText edittext_location;
	private Button button_getlocation;
	private Button button_surelocation;

	// 初始化标题头
	private AlwaysMarqueeTextView tvTitle;
	// 左按钮ImageButton
	private ImageButton ibLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here directly, so initView must run after it to find the views.
		setContentView(R.layout.activity_inputlocation);

		initView();
		initLocation();

		tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.include_title_tv);
		tvTitle.setText("事件编辑");
		ibLeft = (ImageButton) findViewById(R.id.include_title_ib_left);
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 
	 * 初始化控件
	 */
	public void initView() {
		edittext_location = (EditText) findViewById(R.id.edittext_location);
		button_getlocation = (Button) findViewById(R.id.button_getlocation);
		button_surelocation = (Button) findViewById(R.id.button_surelocation);
		button_getlocation.setOnClickListener(this);
		button_surelocation.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_getlocation:
			// Fills in the last stored location name; the user can still edit it before
			// confirming.
			edittext_location.setText(SpFile.getString("lastLocName"));

			break;
		case R.id.button_surelocation:
			// Only an exactly empty string is rejected; text made only of spaces passes.
			if (edittext_location.getText().toString().equals("")) {
				ShowToast.showText("请输入地址");
			} else {
				Intent intent = new Intent();
				// Appending "" turns the Editable into a String for the extra.
				intent.putExtra("location", edittext_location.getText()
						+ "");
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		}

	}

	private void initLocation() {
	}

}
