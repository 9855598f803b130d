/*
 * Lets the user write a comment with a 1-to-5 star score in a full-screen panel and hands both
 * back to the calling activity. Sending checks that the text is not empty, then returns "score" as
 * a whole-number string and "comment" with RESULT_OK. Tapping the background closes the panel
 * without setting a result. For the MainGongLue type the star rows are hidden, but a score is
 * still returned.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;

public class Activity_Comment extends Activity {

	private TextView textview_outside, pop_updatecomment;

	private StarLinearLayout rating_detail_resource_comment;

	private EditText exception_et;
	
	public static final int REQUSTCODE=100;

	private LinearLayout ll_name_star;

	private RelativeLayout ll_value_star, layout_upload;
	/*
	 * 发布不同实体的评论的时候，比如：景区（景区主题，景区评分，评论）,攻略（只有评论）
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comment);

		// 设置窗口铺满全屏
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The type extra must be present, because initView calls equals on it.
		type = getIntent().getStringExtra("type");
		// 点击背景取消弹出框
		textview_outside = (TextView) findViewById(R.id.textview_outside);
		// Closing without setResult leaves the result as RESULT_CANCELED, so the caller receives
		// no comment.
		textview_outside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pop_updatecomment = (TextView) findViewById(R.id.pop_updatecomment);
		pop_updatecomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String comment = exception_et.getText().toString();

				// Empty text keeps the panel open with a toast, and nothing is returned.
				if (!Utils.isnotNull(comment)) {
					Toast.makeText(Activity_Comment.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
					return;
				} else {
					Intent intent = new Intent();
					
					// The star count is cast to int and sent as text, so 4 selected stars give
					// "4". A bar the user never touched sends "5", and so does the hidden bar for
					// MainGongLue.
					intent.putExtra("score", ""+(int)rating_detail_resource_comment.getLogic().getCurStarNum());
					intent.putExtra("comment", comment);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// exception_et is only assigned in initView. This works because the send click cannot
		// happen before onCreate returns.
		initView();

	}

	/**
	 * Returns 0 when the system has no "status_bar_height" dimension.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void initView() {
		rating_detail_resource_comment = (StarLinearLayout) findViewById(R.id.rating_detail_resource_comment);

		// 设置评论总得分的星星
		StarLayoutParams params = new StarLayoutParams();
		// The bar can be changed by touch and starts with all 5 of 5 stars selected.
		params.setNormalStar(getResources().getDrawable(R.mipmap.ratingbar_nor))
				.setSelectedStar(getResources().getDrawable(R.mipmap.ratingbar)).setSelectable(true)
				.setSelectedStarNum(5).setTotalStarNum(5).setStarHorizontalSpace(Utils.dip2px(this, 7));
		rating_detail_resource_comment.setStarParams(params);

		exception_et = (EditText) findViewById(R.id.exception_et);

		ll_name_star = (LinearLayout) findViewById(R.id.ll_name_star);

		ll_value_star = (RelativeLayout) findViewById(R.id.ll_value_star);

		// For MainGongLue only the comment box stays visible.
		if (type.equals(Constant.MainGongLue)) {
			ll_name_star.setVisibility(View.GONE);
			ll_value_star.setVisibility(View.GONE);
		}

		layout_upload = (RelativeLayout) findViewById(R.id.layout_upload);
	}
}
