/*
 * Shows a paged, filterable list of scenic spots fetched from the server, with recommended spots
 * first, then one banner row, then the rest. onCreate wires the listeners and requests the
 * banners, and the first page is loaded only when that banner request finishes. The filter tabs,
 * the option panel, the search box, pull-to-refresh and load-more all work the same way: they set
 * the shared query state (page, the three filter strings, searchKey) and then call getData.
 * recommendList and normalList collect rows across pages, and resourceList is rebuilt from them
 * after each non-empty response.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.UIUtils;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景区列表
 */
@ContentView(R.layout.activity_scenery_list)
public class SceneryListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, WaterDropListView.IWaterDropListViewListener, View.OnKeyListener {

    @ViewInject(R.id.rg_scenery_filter)
    private RadioGroup rgFilter;
    @ViewInject(R.id.lv_scenery)
    private WaterDropListView mListView;
    /**
     * One-based page number; every new query resets it to 1, which makes getData clear the rows
     * collected so far.
     */
    private int page = 1;

    @ViewInject(R.id.scenery_filter_all)
    private RadioButton rbAll;
    private LinearLayout llFooter;
    private Gson mgson;
    /**
     * Together with normalList this keeps growing across pages until page is 1 again, and
     * onLoadMore uses their combined size to judge whether the last page was full.
     */
    private ArrayList<Scenerys> recommendList = new ArrayList<Scenerys>(); //推荐
    private ArrayList<Scenerys> normalList = new ArrayList<Scenerys>();//普通
    private ArrayList<Banner> bannerList = new ArrayList<Banner>(); //轮播列表
    /**
     * Handed to the adapter when it is created, and later cleared and refilled in place before
     * notifyDataSetChanged is called.
     */
    private ArrayList<Scenerys> resourceList = new ArrayList<Scenerys>();
    /**
     * Option labels for the level, topic and distance tabs, read from string-array resources in
     * onCreate.
     */
    private String[] levels = null;
    private String[] topics = null;
    private String[] distances = null;
    /**
     * The filter listener leaves at most one of these three non-empty, and a non-empty search key
     * clears all of them.
     */
    private String strTheme = "";
    private String strGrade = "";
    private String strDistance = "";
    private String searchKey = ""; //当前列表的搜索关键字，加载更多时沿用
    /**
     * Chooses whether onFinished stops the refresh or the load-more animation; onRefresh sets it
     * true and onLoadMore sets it false.
     */
    private boolean isRefresh = true;
    /**
     * Set by the tab listener (1 level, 2 topic, 3 distance) and read by filterItemCheckChange to
     * decide which filter field the chosen option fills.
     */
    private int filterType = 0;

    @ViewInject(R.id.rg_filter_items)
    private RadioGroup rgFilterItem;
    @ViewInject(R.id.ll_scenery_filter_item)
    private LinearLayout llFilterItem;
    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch;

    private MultiItemCommonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "景区列表", false);
        //过滤选项初始化
        rgFilter.setOnCheckedChangeListener(this);
        rgFilterItem.setOnCheckedChangeListener(filterItemCheckChange);
        etSearch.setOnKeyListener(this);
        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);
        // Inflated once so the same footer instance can be added when a query returns no rows and
        // removed again on the next page-1 load.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        levels = getResources().getStringArray(R.array.levels);
        topics = getResources().getStringArray(R.array.topics);
        distances = getResources().getStringArray(R.array.distances);
        //获取轮播
        getBaseInfo();
    }

    @SuppressWarnings({"unchecked"})
    private void getBaseInfo() {
        RequestData.getSplashAndBanner("ticket", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means the cached string is not used, so the data comes from the
                // network result in onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj != null && obj.get("data") != null) {
                        // Each element of data.add is decoded by Gson into a Banner; the list is
                        // not cleared because this request runs only from onCreate.
                        JSONArray array = obj.getJSONObject("data").getJSONArray("add");
                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                for (int i = 0; i < size; i++) {
                                    mgson = new Gson();
                                    Banner banner = mgson.fromJson(array.getString(i), Banner.class);
                                    bannerList.add(banner);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation alike, so the scenery list
                // still loads when banners fail, just with an empty banner list.
                getData("");
            }
        });
    }

    @SuppressWarnings({"unchecked"})
    private void getData(String key) {
        // Stored so that onLoadMore requests later pages with the same search text.
        searchKey = key;
        // Page 1 is a fresh query, so the load-more footer is shown again, the no-data footer is
        // removed and the collected rows are dropped.
        if (page == 1) {
            mListView.showFooter();
            mListView.removeFooterView(llFooter);
            recommendList.clear();
            normalList.clear();
        }
        // A search replaces any active filter instead of combining with it.
        if (Utils.isnotNull(key)) {
            strGrade = "";
            strTheme = "";
            strDistance = "";
        }
        RequestData.getResourceList(this, page, Constant.SCENERY, key, "", "", strDistance, strGrade, strTheme, "", "", "", "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray array = null;
                    JSONObject obj = new JSONObject(result);
                    if (obj != null) {
                        array = obj.getJSONArray("rows");
                        if (array != null && array.length() >= 1) {
                            // The list is rebuilt from all pages so far; e.g. page 1 with 2
                            // recommended and 8 normal rows, then page 2 with 1 and 9, gives 3
                            // recommended, the banner row, then 17 normal rows: 21 entries.
                            resourceList.clear();
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                mgson = new Gson();
                                Scenery scenery = mgson.fromJson(array.getString(i), Scenery.class);
                                // Only a recommend value of exactly "1" puts a spot in the front
                                // group.
                                if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1")) {
                                    recommendList.add(new Scenerys(false, true, scenery, null)); //推荐景区排在前面
                                } else {
                                    normalList.add(new Scenerys(false, false, scenery, null));
                                }

                            }

                            resourceList.addAll(recommendList);
                            resourceList.add(new Scenerys(true, false, null, bannerList)); //轮播
                            resourceList.addAll(normalList);

                            //设置适配器
                            if (adapter == null) {
                                // The adapter is created on the first non-empty response, using
                                // the last saved position from the lastLat and lastLng preferences
                                // parsed as doubles; later responses only notify it.
                                adapter = ResourceAdapter.getSceneryAdapter(new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng"))), Constant.SCENERY, SceneryListActivity.this, resourceList);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }


                            // A row count that is not a multiple of the page size marks the last
                            // page; with a page size of 10, a reply of 7 rows hides the load-more
                            // footer.
                            if (array.length() % Constant.pageSize != 0) {
                                mListView.hideFooter();
                            }
                            // Returning here skips the empty-result handling below.
                            return;
                        }
                    }
                    // With no rows, page 1 shrinks to the banner row alone, and then the no-data
                    // footer is shown and loading more is turned off.
                    if (array.length() == 0) {
                        if (page == 1 && bannerList != null) {
                            resourceList.clear();
                            resourceList.add(new Scenerys(true, false, null, bannerList));
                            adapter.notifyDataSetChanged();
                        }
                        mListView.addFooterView(llFooter);
                        mListView.hideFooter();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the request dialog and stops whichever pull animation started this
                // request.
                RequestData.hideDialog();
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The "all" tab clears every filter and reloads page 1 right away; the other tabs only
        // fill the option panel, with the current value preselected, and the request waits until
        // an option is picked.
        switch (checkedId) {
            case R.id.scenery_filter_all:
                strDistance = "";
                strTheme = "";
                strGrade = "";
                page = 1;
                getData("");
                llFilterItem.setVisibility(View.GONE);
                break;
            case R.id.scenery_filter_level:
                filterType = 1;
                UIUtils.addFilters(SceneryListActivity.this, rgFilterItem, levels, strGrade);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            case R.id.scenery_filter_topic:
                filterType = 2;
                UIUtils.addFilters(SceneryListActivity.this, rgFilterItem, topics, strTheme);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            case R.id.scenery_filter_distance:
                filterType = 3;
                UIUtils.addFilters(SceneryListActivity.this, rgFilterItem, distances, strDistance);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getData("");
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Asks for the next page only when the collected count is a positive multiple of the page
        // size, so every page so far was full; with size 10, 20 rows fetch page 3 and 15 rows do
        // nothing.
        int total = recommendList.size() + normalList.size();
        if (total >= Constant.pageSize && total % Constant.pageSize == 0) {
            page = page + 1;
            getData(searchKey);
        }
    }


    /**
     * Closes the filter option panel when the view with id tv_filter_items_focus is clicked,
     * without changing any filter.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_items_focus:
                //隐藏过滤项
                llFilterItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When an option is picked, the panel closes, the search text is cleared, the option's tag is
     * stored in the field matching filterType with the other two fields emptied, and page 1 is
     * reloaded with no key.
     */
    RadioGroup.OnCheckedChangeListener filterItemCheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            llFilterItem.setVisibility(View.GONE);
            etSearch.setText("");
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            // When the group's check is cleared, checkedId is -1 and no button is found, so no
            // request is made.
            if (rb != null) {
                page = 1;
                String item = rb.getTag().toString().trim();
                switch (filterType) {
                    case 1:
                        strTheme = "";
                        strDistance = "";
                        strGrade = item;
                        getData("");
                        break;
                    case 2:
                        strGrade = "";
                        strDistance = "";
                        strTheme = item;
                        getData("");
                        break;
                    case 3:
                        strGrade = "";
                        strTheme = "";
                        strDistance = item;
                        getData("");
                        break;
                }
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isKey = false;
        String strSearch = etSearch.getText().toString().trim();
        // Only the Enter key-down is consumed, even with empty text, so all other keys reach the
        // EditText as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isnotNull(strSearch)) {
                page = 1;
                // Clearing the tab group fires onCheckedChanged with -1, which matches no case;
                // getData then clears the filter fields because the key is non-empty.
                rgFilter.clearCheck();
                getData(strSearch);
            } else {
                ShowToast.showText("请输入景区名称。");
            }
            isKey = true;
        }
        return isKey;
    }
}
