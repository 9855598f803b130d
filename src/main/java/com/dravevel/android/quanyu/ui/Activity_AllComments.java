/*
 * Shows the paged comments for one resource, which the "id" and "type" intent extras identify, in
 * a WaterDropListView with pull-to-refresh and load-more. commentPage is the state the paths
 * share: onRefresh resets it to 1, onLoadMore raises it, and getComments sends it with each
 * request. setComment clears the list only for page 1, appends the parsed rows, creates the
 * adapter once and only notifies it afterwards, and fills the header with the comment count and,
 * on page 1, the average score. Video resources hide the star bar and grade and use a different
 * list title.
 */
package com.dravevel.android.quanyu.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看所有评论的界面
 * 
 */
@ContentView(R.layout.activity_allcomments)
public class Activity_AllComments extends BaseActivity implements WaterDropListView.IWaterDropListViewListener  {

	@ViewInject(R.id.lv_scenery)
	private WaterDropListView lvComment;
	
	@ViewInject(R.id.tv_detail_resource_comment_count)
	private TextView tvCommentCount;
	
	@ViewInject(R.id.tv_detail_resource_comment_more)
	private TextView tvMoreComment;
	
	@ViewInject(R.id.rating_detail_resource_comment)
	private StarLinearLayout rating_detail_resource_comment;
	
	@ViewInject(R.id.tv_title_list)
	private TextView tv_title_list;
	
	@ViewInject(R.id.tv_detail_resource_grade)
	private TextView tv_detail_resource_grade;
	
	/**
	 * 评论的集合
	 */
	private ArrayList<ResourceComment> comments = new ArrayList<ResourceComment>();

	/* 当前评论页码 */
	private int commentPage = 1;
	private Gson mGson;
	/**
	 * Created on the first page that has rows and reused after that, so later pages only call
	 * notifyDataSetChanged.
	 */
	private CommonAdapter commenAdapter;
	/**
	 * 资源信息（id，type）
	 * */
	private String id;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		id = getIntent().getStringExtra("id");
		// The type extra must be present, because it is compared with equals here and in
		// setComment without a null check.
		type = getIntent().getStringExtra("type");
		setTitle("评论列表");
		lvComment.setWaterDropListViewListener(this);
		lvComment.setPullLoadEnable(true);
		// Video comments have no score, so the header shows a different title and icon, and the
		// star bar and grade are hidden.
		if (type.equals(Constant.VIDEO)) {
			tv_title_list.setText("互动留言");

			Drawable drawable = getResources().getDrawable(
					R.mipmap.icon_search_comment);
			tv_title_list.setCompoundDrawables(drawable, null, null, null);
			rating_detail_resource_comment.setVisibility(View.GONE);
			tv_detail_resource_grade.setVisibility(View.GONE);
		} 
		getComments();
		
		ibLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 获得指定的评论
	 */
	private void getComments() {

		RequestData.getCommentList("", id, type, commentPage, new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e(result);
				setComment(result);
			}

			@Override
			public void onFinished() {
				RequestData.hideDialog();
				// The page number shows which gesture started the request: page 1 comes from the
				// first load or a refresh, and later pages come from load-more.
				if (commentPage == 1) {
					lvComment.stopRefresh();
				} else {
					lvComment.stopLoadMore();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("error");
				// Only a failed load-more lowers the page. A failed page 1 stays at 1.
				if (commentPage > 1) commentPage--;
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public boolean onCache(String result) {
				return false;
			}
		});

	}

	private void setComment(String result) {
		// Page 1 replaces the list, and the footer that was hidden when the earlier list was
		// complete is shown again.
		if (commentPage == 1) {
			comments.clear();
			lvComment.showFooter();
		}
		try {

			JSONObject obj = new JSONObject(result);
			// obj.get throws JSONException when "total" is missing, so such a reply jumps to the
			// catch before any row is read.
			if (null != obj && Utils.isnotNull(obj.get("total"))) {
				tvCommentCount.setText(obj.getString("total") + "人已评论");

				if (commentPage == 1) {
					String score = obj.getString("score");
					// An empty score shows as 0 stars; a score such as "4.5" is rounded to whole
					// stars.
					if (!Utils.isnotNull(score)) {
						score = "0";
					}

					// 设置评论总得分的星星
					StarLayoutParams params = new StarLayoutParams();
					// For example, a score of "3.6" gives Math.round(3.6f) = 4 of 5 stars. A score
					// that is not a number throws NumberFormatException, and the catch below drops
					// the rest of this reply.
					params.setNormalStar(
							getResources().getDrawable(R.mipmap.ratingbar_nor))
							.setSelectedStar(
									getResources().getDrawable(R.mipmap.ratingbar))
							.setSelectable(false).setSelectedStarNum(Math.round(Float.valueOf(score)))
							.setTotalStarNum(5)
							.setStarHorizontalSpace(Utils.dip2px(this, 2));
					rating_detail_resource_comment.setStarParams(params);
					tv_detail_resource_grade.setText(score + "分");
				}

			}
			// A missing or empty "root" array falls through to the empty-page handling below the
			// block.
			if (null != obj && Utils.isnotNull(obj.get("root"))) {
				JSONArray array = obj.getJSONArray("root");
				if (null != array && array.length() >= 1) {
					int size = array.length();

					for (int i = 0; i < size; i++) {
						mGson = new Gson();
						ResourceComment comment = mGson.fromJson(array.getString(i), ResourceComment.class);
						comments.add(comment);
					}

					// The adapter type is chosen only at creation. Video and MainGongLue use the
					// search-style layout, and every other type uses the plain one.
					if (commenAdapter == null) {
						if (type.equals(Constant.VIDEO)) {
							commenAdapter = ResourceAdapter
									.getResCommentSearch(this, comments);
						}else if(type.equals(Constant.MainGongLue)){
							commenAdapter = ResourceAdapter
									.getResCommentSearch(this, comments);
						} else {
							commenAdapter = ResourceAdapter.getResComment(this,
									comments);
						}
						lvComment.setAdapter(commenAdapter);
					} else {
						commenAdapter.notifyDataSetChanged();
					}

					// Once every comment has been loaded, the footer is hidden so no further
					// load-more starts. For example, a total of 12 loaded as 10 + 2 hides it after
					// the second page.
					if (comments.size() ==Integer
							.valueOf(obj.get("total").toString())) {
						lvComment.hideFooter();
					}
					
					// Only the size of this page is compared with Constant.CommentSize. Tag 0
					// means nothing more to show, and tag 1 means more are available.
					if (size<= Constant.CommentSize) {
						tvMoreComment.setTag(0);
						tvMoreComment.setText("评论加载完毕");
					} else {
						tvMoreComment.setTag(1);
						tvMoreComment.setText("查看所有评论");
					}
					// The return skips the empty-page rollback below.
					return;
				}
			}
			
			//评论为空
			if (commentPage > 1) commentPage--;
			// Reached when the reply held no rows, after the page number has been lowered so the
			// next load-more asks for the same page again.
			tvMoreComment.setTag(0);
			tvMoreComment.setText("暂无评论");

		} catch (Exception e) {

			// A parse failure is only printed, so the list, the page number and any labels already
			// set stay as they were.
			e.printStackTrace();
		}

	}
	
	
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes setComment clear the old list before adding the fresh rows.
		commentPage = 1;
		getComments();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request and lowered again if the request fails or the
		// page comes back empty, so the next load asks for it again.
		commentPage++;
		getComments();
	}

}
