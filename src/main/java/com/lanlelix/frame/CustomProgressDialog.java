/*
 * Progress dialog whose layout, text view and image view are looked up by resource name through
 * Mresource when the dialog is created. onCreate sets the content view first, then fills it: style
 * 2 shows a static image, any other style plays a frame animation set as the image background.
 * setContent needs onCreate to have run, since the views are null before then.
 */
package com.lanlelix.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomProgressDialog extends ProgressDialog {
	private ImageView mImageView;
	private TextView mLoadingTv;
	private String oldLoadingTip;
	private int count = 0;

	private String mLoadingTip;
	private Context mContext;
	private AnimationDrawable mAnimation;

	private int mResid = Mresource.getIdByName(getContext(), "anim", "frame");
	int style = 1;

	public CustomProgressDialog(Context context, String content, int style) {
		super(context);
		this.mContext = context;
		this.mLoadingTip = content;
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		if (style == 2) {
			mImageView.setImageResource(Mresource.getIdByName(getContext(),
					"drawable", "load"));

		} else {
			// 设置动画
			mImageView.setBackgroundResource(Mresource.getIdByName(getContext(),
					"anim", "frame"));
			mAnimation = (AnimationDrawable) mImageView.getBackground();// 获取到imageview的背景，然后强制转换成AnimationDrawable
			// Starting is posted to the view's queue so the frame animation begins after the view
			// is attached; started directly in onCreate it may not play.
			mImageView.post(new Runnable() {
				@Override
				public void run() {
					mAnimation.start();
				}
			});
		}

		mLoadingTv.setText(mLoadingTip);
	}

	public void setContent(String content) {
		mLoadingTv.setText(content);
	}

	private void initView() {
		setContentView(Mresource.getIdByName(getContext(), "layout",
				"progress_dialog"));
		mLoadingTv = (TextView) findViewById(Mresource.getIdByName(getContext(),
				"", "loadingtext"));
		mImageView = (ImageView) findViewById(Mresource.getIdByName(
				getContext(), "", "loadingimag"));

	}
}
