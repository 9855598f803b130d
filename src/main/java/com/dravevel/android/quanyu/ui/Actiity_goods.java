/*
 * Loads a list of goods from the server once and shows it in a pull-down list whose pull gestures
 * are turned off. onCreate sets up the PullDownView first, which also stores its inner ListView,
 * and then starts the request. The success callback turns each element of the reply's "rows" array
 * into a GoodsEntity, appends it to goodsList and binds the list through a new adapter. The footer
 * is then shown in its no-data state with loading more switched off, so the list reads as complete
 * after one load.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topicactivity2)
public class Actiity_goods extends BaseActivity implements PullDownView.OnPullDownListener{

	private ListView listview;

	@ViewInject(R.id.pulldownview)
	private PullDownView pullDownView;

	private Gson gson;

	private ArrayList<GoodsEntity> goodsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("商品");
		// This must run before setData, because the success callback binds the adapter to
		// listview, which is only assigned inside initPulltoRefresh.
		initPulltoRefresh();
		setData();

		ibLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initPulltoRefresh() {
		pullDownView.setOnPullDownListener(this);
		// 隐藏上拉加载功能
		pullDownView.setHideFooter();
		// 隐藏下拉刷新功能
		pullDownView.setHideHeader();
		listview = pullDownView.getListView();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onMore() {

	}

	public void setData() {
		// Items append to goodsList and are never cleared, so calling setData again would show
		// each item twice.
		RequestData.getGoodsList(new org.xutils.common.Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				gson = new Gson();
				// fastjson parses the "rows" array, but each element is then mapped to GoodsEntity
				// with Gson. A reply without "rows" (an error) lists nothing.
				JSONArray array = JSONArray.parseArray(jsonObject.getString("rows"));
				for (int i = 0; array != null && i < array.size(); i++) {
					GoodsEntity goodsEntity = gson.fromJson(array.getString(i), GoodsEntity.class);
					goodsList.add(goodsEntity);
				}
				// Each call sets a new adapter over the same goodsList instead of notifying an
				// existing one.
				setGoodsList();
				// 显示底部拉动加载
				pullDownView.setShowFooter();
				// The footer is hidden during setup and only shown here, after the data arrives,
				// marked as having no more data.
				pullDownView.setFootviewNoData();
				pullDownView.setEnableMore(false);
			}

			@Override
			public void onFinished() {
				// Runs after success and after failure alike, so the loading dialog is always
				// closed.
				RequestData.hideDialog();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public boolean onCache(String result) {
				// Returning false here turns down the cached reply, so the list is filled from
				// onSuccess.
				return false;
			}
		});
	}

	public void setGoodsList() {
		listview.setAdapter(ResourceAdapter.getGoodsListAdapter(this, goodsList));
	}

}
