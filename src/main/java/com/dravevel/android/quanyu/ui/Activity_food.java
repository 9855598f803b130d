/*
 * Shows a pull-to-refresh list of places in one category, chosen by the "type" extra, and loads it
 * page by page from the server through RequestData.getResourceList. onCreate turns the extra into
 * a title and a request type, wires up the list and issues the first load. onRefresh, onMore and
 * the search box's Enter key all lead into getData, after setting page and isRefresh. The success
 * callback sorts rows into a recommended list and a normal list, rebuilds resourceList from both,
 * and uses the "total" field to choose between the load-more footer and the all-loaded footer.
 * page, searchKey, isRefresh and the three filter strings are shared by these calls.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.CenterDrawableTextView;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 美食列表页面
 */
@ContentView(R.layout.activity_food_list)
public class Activity_food extends BaseActivity implements  PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener{
	@ViewInject(R.id.include_resource_et_search)
	private EditText etSearch;

	@ViewInject(R.id.scenery_filter_all)
	private CenterDrawableTextView scenery_filter_all;
	@ViewInject(R.id.scenery_filter_distance)
	private CenterDrawableTextView scenery_filter_distance;
	@ViewInject(R.id.scenery_filter_level)
	private CenterDrawableTextView scenery_filter_level;
	@ViewInject(R.id.scenery_filter_topic)
	private CenterDrawableTextView scenery_filter_topic;
	@ViewInject(R.id.lv_images)
	private PullDownView pullDownView;
	@ViewInject(R.id.include_resource_ib_map)
	private ImageButton include_resource_ib_map;
	/**
	 * The inner list of pullDownView, which takes the adapter and the two footer views.
	 */
	private ScrollOverListView mListView;
	private LatLng selfLatLng;
	private MultiItemCommonAdapter adapter;
	/**
	 * Footer added when a page comes back with no rows.
	 */
	private LinearLayout llFooter;
	/**
	 * Footer added once every row counted by the server's total has been loaded.
	 */
	private LinearLayout ll_footer_alldata;
	/**
	 * 过滤字段
	 */
	private ArrayList<CenterDrawableTextView> textViews = new ArrayList<CenterDrawableTextView>();
	/**
	 * 当前页码
	 */
	private int page = 1;
	/**
	 * 推荐数量
	 */
	private int recommontsize = 0;
	/**
	 * 推荐数据集合
	 */
	private ArrayList<Scenerys> recommendList = new ArrayList<Scenerys>();
	/**
	 * 普通数据集合
	 */
	private ArrayList<Scenerys> normalList = new ArrayList<Scenerys>();
	/**
	 * 广告数据集合
	 */
	private ArrayList<Banner> bannerList = new ArrayList<Banner>();
	/**
	 * 所有表示法数据集合
	 */
	private ArrayList<Scenerys> resourceList = new ArrayList<Scenerys>();
	/**
	 * 美食等级
	 */
	private String[] levels = null;
	/**
	 * 美食主题
	 */
	private String[] topics = null;
	/**
	 * 美食距离
	 */
	private String[] distances = null;
	/**
	 * These filter values are sent with each request, and a keyword search resets all three to
	 * empty.
	 */
	private String strTheme = "";
	private String strGrade = "";
	private String strDistance = "";
	/**
	 * 当前列表的搜索关键字，加载更多时沿用
	 */
	private String searchKey = "";
	/**
	 * Tells onFinished which pull action to close: true for a refresh, false for a load-more.
	 */
	private boolean isRefresh = true;
	private int filterType = 0;
	private Gson mgson;

	/**
	 * Holds the raw intent extra until onCreate replaces it with the request type from getType.
	 */
	String type="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra is required, because getTitle and getType call equals on it.
		type = this.getIntent().getStringExtra("type");
		
		//title
		initTitle(true, getTitle(type), false);
		
		type = getType(type);
		
		etSearch.setOnKeyListener(this);
		llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
		ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
		levels = getResources().getStringArray(R.array.levels);
		topics = getResources().getStringArray(R.array.topics);
		distances = getResources().getStringArray(R.array.distances);
		ibRight.setVisibility(View.VISIBLE);
		ibRight.setOnClickListener(this);
		ibLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The last stored position must be saved before this screen opens, since parseDouble fails
		// on a missing or non-numeric string.
		selfLatLng = new LatLng(Double.parseDouble(SpFile
				.getString("lastLat")), Double.parseDouble(SpFile
				.getString("lastLng")));
		include_resource_ib_map.setOnClickListener(this);
		mListView = (ScrollOverListView) pullDownView.getListView();
		initPullToRefresh();
		// autoRefresh shows the refresh header, and getBaseInfo then sends the first request with
		// no keyword.
		pullDownView.autoRefresh();
		isRefresh = true;
		getBaseInfo();

	}

	private void initPullToRefresh() {
		pullDownView.setOnPullDownListener(this);
		pullDownView.setHideFooter();
		pullDownView.setShowHeader();
		// The adapter is built once, on the shared resourceList, so later pages only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, type,
					this, resourceList);
			mListView.setAdapter(adapter);
			pullDownView.enableAutoFetchMore(true, 2);
		}
	}



	private void getBaseInfo() {
		getData("");
	}

	/**
	 * 获取资源列表的数据
	 * 
	 * @param key
	 */
	private void getData(final String key) {
		// Kept so that onMore asks for the next page with the same keyword.
		searchKey = key;
		// A keyword search drops the level, topic and distance filters, so results are matched on
		// the keyword alone.
		if (Utils.isnotNull(key)) {
			strGrade = "";
			strTheme = "";
			strDistance = "";
		}
		RequestData.getResourceList(this, page, type, key, "",
				"", strDistance, strGrade, strTheme, "", "", "", "",
				new CacheCallback<String>() {

					@Override
					public boolean onCache(String result) {
						return false;
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ShowToast.showText(IApplication.gethaveNet(Activity_food.this) ? "服务器连接失败" : "网络连接失败");
						// A failed next page is asked for again by the next load-more.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onFinished() {
						// Runs after success and after error, so the pull action that started the
						// request is always closed.
						if (isRefresh) {
							pullDownView.RefreshComplete();
						} else {
							pullDownView.notifyDidMore();
						}
					}

					@Override
					public void onSuccess(String result) {
						// Page one starts over: both footers are removed so neither is added
						// twice, and the accumulated lists and the recommended count are reset.
						if (page == 1) {
							mListView.removeFooterView(llFooter);
							mListView.removeFooterView(ll_footer_alldata);
							recommendList.clear();
							normalList.clear();
							recommontsize = 0;
						}
						try {
							JSONObject obj = new JSONObject(result);
							JSONArray jsonArr = null;
							if (obj != null) {
								jsonArr = obj.getJSONArray("rows");
								if (jsonArr != null && jsonArr.length() >= 1) {

									
									// recommendList and normalList keep the rows of every page
									// loaded so far, so resourceList is cleared and refilled from
									// them rather than appended to.
									resourceList.clear();
									Scenery scenery;
									int size = jsonArr.length();
									for (int i = 0; i < size; i++) {
										mgson = new Gson();
										scenery = mgson.fromJson(jsonArr
												.getString(i), Scenery.class);
										// Recommended rows fill recommendList up to
										// Constant.ReCommontSize; any recommended rows past that
										// limit join the normal rows in server order.
										if (Utils.isnotNull(scenery
												.getRecommend())
												&& scenery.getRecommend()
														.equals("1")
												&& recommontsize < Constant.ReCommontSize) {
											recommontsize++;
											recommendList
													.add(new Scenerys(false,
															false, scenery,
															null));
										} else if (Utils.isnotNull(scenery
												.getRecommend())
												&& scenery.getRecommend()
														.equals("1")) {
											normalList.add(new Scenerys(false,
													false, scenery, null));
										} else {
											normalList.add(new Scenerys(false,
													false, scenery, null));
										}
									}
									// 推荐不足时，非搜索状态下用普通数据补齐
									while (recommontsize < Constant.ReCommontSize) {
										if (normalList.size() > 0
												&& !Utils.isnotNull(key)) {
											recommendList.add(normalList.get(0)
													.setRecommend(false));
											normalList.remove(0);
										}
										recommontsize++;
									}
									resourceList.addAll(recommendList);
									resourceList.addAll(normalList);
									if (adapter == null) {
										adapter = ResourceAdapter
												.getSceneryAdapter(selfLatLng,
														Constant.DINING,
														Activity_food.this,
														resourceList);
										mListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									// All rows are loaded once the list reaches the server's
									// total; for example, 20 shown of 25 keeps the load-more
									// footer, and 25 of 25 shows the all-loaded footer.
									if (resourceList.size() >= Integer
											.valueOf(obj.getString("total"))) {
										pullDownView.setHideFooter();
										mListView
												.addFooterView(ll_footer_alldata);
									} else {
										pullDownView.setShowFooter();
									}
								} else if (jsonArr.length() == 0) {
									// An empty first page empties the shown list; on any empty
									// page the no-data footer is added and the load-more footer is
									// hidden.
									if (page == 1 && bannerList != null) {
										resourceList.clear();
										adapter.notifyDataSetChanged();
									}
									mListView.addFooterView(llFooter);
									pullDownView.setHideFooter();
								}
							} else if (jsonArr.length() == 0) {
								if (page == 1 && bannerList != null) {
									resourceList.clear();
									adapter.notifyDataSetChanged();
								}
								mListView.addFooterView(llFooter);
								pullDownView.setHideFooter();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// resourceList may already be cleared: the list must hear of it.
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// A refresh always restarts at page one with the current text in the search box.
		page = 1;
		String strSearch = etSearch.getText().toString().trim();
		if (Utils.isnotNull(strSearch)) {
			getData(strSearch);
		} else {
			getData("");
		}
	}



	@Override
	public void onMore() {
		isRefresh = false;
		int total = recommendList.size() + normalList.size();
		// Another page is asked for only when the loaded count is a positive multiple of the page
		// size, since a short page means the server has no more; with a size of 10, 20 rows
		// request page 3, while 25 rows request nothing.
		if (total >= Constant.pageSize && total % Constant.pageSize == 0) {
			page++;
			// The next page keeps the search the list was loaded with.
			getData(searchKey);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_resource_ib_map:
			// 跳转到地图
			goToOtherClass(TabNearActivity.class);
			break;
		case R.id.include_title_ib_right:
			// 跳转到地图
			goToOtherClass(TabNearActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		String strSearch = etSearch.getText().toString().trim();
		// Only the key-down of Enter is handled and consumed; every other key returns false and
		// goes on to the EditText.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// An empty search shows a hint and leaves the current list as it is; the keyboard is
			// hidden in both cases.
			if (Utils.isnotNull(strSearch)) {
				page = 1;
				for (CenterDrawableTextView textView : textViews) {
					textView.setSelected(false);
				}
				isRefresh = true;
				pullDownView.autoRefresh();
				getData(strSearch);
			} else {
				ShowToast.showText("请输入美食名称。");
			}
			disMissKeyBorad();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects only the view at index, which must lie within textViews, after clearing the
	 * selection of all the others.
	 */
	public void setCenterDrawableTextviewSelect(int index) {
		for (CenterDrawableTextView textView : textViews) {
			textView.setSelected(false);
		}
		textViews.get(index).setSelected(true);
	}
	
	
	/**
	 * Maps the raw type extra to a screen title, giving an empty title for any other value.
	 */
	public String getTitle(String type){
		String title = "";
		if(type.equals(Constant.MainFood)){
			title = "美食";
		}else if(type.equals(Constant.RECREATION)){
			title = "娱乐";
		}else if(type.equals(Constant.RURALTOURISM)){
			title = "乡村";
		}
		return title;
	}

	/**
	 * Maps MainFood to the DINING request type, passes RECREATION and RURALTOURISM through
	 * unchanged, and returns an empty string for anything else.
	 */
	public String getType(String type){
		String requestType = "";
		if(type.equals(Constant.MainFood)){
			requestType = Constant.DINING;
		}else if(type.equals(Constant.RECREATION)){
			requestType = Constant.RECREATION;
		}else if(type.equals(Constant.RURALTOURISM)){
			requestType = Constant.RURALTOURISM;
		}
		return requestType;
	}
}
