/*
 * Shows a paged, pull-to-refresh list of strategy entries fetched from the server, narrowed either
 * by a typed search key or by one grade, theme or distance filter. Each path that changes the
 * query (the filter tabs, the option radio group, Enter in the search box, pull-down and pull-up)
 * first resets or advances the shared page counter and the filter strings, then calls getData.
 * getData remembers the key and sends the request. Its callback fills strategyList, which the
 * adapter reads directly, and onFinished ends either the refresh or the load-more animation,
 * depending on isRefresh. Callers must set page and isRefresh before getData, because the callback
 * reads both when the response arrives.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.UIUtils;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.entity.StrategyEntity;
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
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能: 攻略
 */
@ContentView(R.layout.activity_gonglue)
public class Activity_Gonglue extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener {
    /**
     * The four filter tabs in the order all, level, topic, distance;
     * setCenterDrawableTextviewSelect indexes this list by that order, so 0 is the all tab and 3
     * the distance tab.
     */
    private final ArrayList<CenterDrawableTextView> textViews = new ArrayList<>();

    /**
     * One-based page number sent with each request; page 1 makes the success callback clear the
     * list, and onMore raises it by one.
     */
    private int page = 1;
    private String currentType;

    private ArrayList<Scenerys> recommendList = new ArrayList<>();
    private ArrayList<Scenerys> normalList = new ArrayList<>();
    private ArrayList<Banner> bannerList = new ArrayList<>();
    private ArrayList<Scenerys> resourceList = new ArrayList<>();
    /**
     * Backing list shared with the adapter; the success callback appends parsed entries to it, and
     * onMore uses its size to decide whether another page can exist.
     */
    private ArrayList<StrategyEntity> strategyList = new ArrayList<>();

    /**
     * Option labels for the level, topic and distance panels, loaded from string-array resources
     * in onCreate and handed to UIUtils.addFilters.
     */
    private String[] levels = null;
    private String[] topics = null;
    private String[] distances = null;

    @ViewInject(R.id.ll_scenery_filter_item)
    private LinearLayout llFilterItem;
    @ViewInject(R.id.scenery_filter_all)
    private CenterDrawableTextView scenery_filter_all;
    @ViewInject(R.id.scenery_filter_level)
    private CenterDrawableTextView scenery_filter_level;

    @ViewInject(R.id.scenery_filter_topic)
    private CenterDrawableTextView scenery_filter_topic;

    @ViewInject(R.id.scenery_filter_distance)
    private CenterDrawableTextView scenery_filter_distance;

    @ViewInject(R.id.rg_filter_items)
    private RadioGroup rgFilterItem;

    /**
     * Filter values sent with every request, where an empty string means the filter is not
     * applied; the handlers set at most one at a time, and a non-empty search key clears all three
     * in getData.
     */
    private String strTheme = "";
    private String strGrade = "";
    private String strDistance = "";
    /**
     * The search key of the list shown; load-more pages on with it.
     */
    private String searchKey = "";

    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;

    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch;

    @ViewInject(R.id.include_resource_ib_map)
    private ImageButton include_resource_ib_map;

    /**
     * onFinished reads this to choose between RefreshComplete and notifyDidMore.
     */
    private boolean isRefresh = true;// 判断是下拉刷新还是上拉加载

    /**
     * Footers added to the list view itself: llFooter when a response has no entries,
     * ll_footer_alldata when everything up to the server total is loaded; both are removed when
     * page 1 arrives.
     */
    private LinearLayout llFooter;
    private LinearLayout ll_footer_alldata;

    private CommonAdapter<StrategyEntity> adapter;
    private ScrollOverListView mListView;
    private Gson mgson;

    /**
     * Which option panel rgFilterItem currently shows: 1 level, 2 topic, 3 distance;
     * filterItemCheckChange reads it to decide which filter string receives the tapped value.
     */
    private int filterType = 0;
    /**
     * Row height handed to the adapter; it is computed in onCreate before initPullToRefresh builds
     * the adapter.
     */
    private int height = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "攻略", false);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int scrnWidth = screenWidth - Utils.dip2px(this, 20);
        // Height is 4/9 of the screen width less 20dp of margin; for example, a 1080px screen at
        // density 3 gives 1080 - 60 = 1020, and 1020 × 4/9 = 453.33, truncated to 453.
        height = (int) (scrnWidth * 0.4444444444444444);
        // 筛选方式选择改变
        rgFilterItem.setOnCheckedChangeListener(filterItemCheckChange);

        // Enter in the search box is handled by onKey.
        etSearch.setOnKeyListener(this);
        // Both footers are inflated once, so the callback always adds and removes the same view
        // instances.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_alldata, null);

        levels = getResources().getStringArray(R.array.levels);
        topics = getResources().getStringArray(R.array.theme);
        distances = getResources().getStringArray(R.array.distances);
        ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textViews.add(scenery_filter_all);
        textViews.add(scenery_filter_level);
        textViews.add(scenery_filter_topic);
        textViews.add(scenery_filter_distance);
        // Tab taps go to onClick, which holds the behaviour that applies to them.
        for (CenterDrawableTextView temp : textViews) {
            temp.setOnClickListener(this);
        }
        include_resource_ib_map.setVisibility(View.GONE);
        mListView = (ScrollOverListView) pullDownView.getListView();
        // Must run after mListView is fetched, because it attaches the adapter to that list.
        initPullToRefresh();
        // Shows the refresh header for the first load; isRefresh is true, so onFinished closes it
        // with RefreshComplete.
        pullDownView.autoRefresh();
        isRefresh = true;
        getData("");
    }

    /**
     * @category 初始化Pull To Refresh
     */
    private void initPullToRefresh() {
        // Registers this activity for onRefresh and onMore, and hides the load-more footer until a
        // response shows more entries exist. The adapter over strategyList is built only once, and
        // it turns on automatic fetching of more items.
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            adapter = ResourceAdapter.getStrategyAdapter(this, strategyList,
                    height);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }

    /**
     * Sends one request for the current page with the given key and the three filter strings. The
     * key is kept in searchKey so onMore asks for the next page of the same query, and a non-empty
     * key wipes the filters, so search and filters never combine. The callback reads page when the
     * response arrives, not when this is called.
     */
    private void getData(String key) {
        searchKey = key;
        if (Utils.isnotNull(key)) {
            strGrade = "";
            strTheme = "";
            strDistance = "";
        }
        RequestData.getGonglueList(this, key, strGrade, strTheme, strDistance,
                page, new CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        // Returning false means the cached result is not taken as final, so the
                        // request still goes to the network.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e("攻略列表JSON数据==>" + result);
                        // A first page replaces the list: both footers and the lists are cleared
                        // before parsing, while later pages append.
                        if (page == 1) {
                            mListView.removeFooterView(llFooter);
                            mListView.removeFooterView(ll_footer_alldata);
                            recommendList.clear();
                            normalList.clear();
                            strategyList.clear();
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray array = null;
                            if (obj != null) {
                                // Entries are expected under row.root and the total count under
                                // row.total; a missing key throws and lands in the catch below.
                                array = obj.getJSONObject("row").getJSONArray(
                                        "root");
                                if (array != null && array.length() >= 1) {
                                    int size = array.length();
                                    // Each array element is parsed by Gson into one StrategyEntity
                                    // and appended in server order.
                                    for (int i = 0; i < size; i++) {
                                        mgson = new Gson();
                                        StrategyEntity strategy = mgson
                                                .fromJson(array.getString(i),
                                                        StrategyEntity.class);
                                        strategyList.add(strategy);
                                    }
                                    // The adapter already wraps strategyList, so after appending,
                                    // notifyDataSetChanged is enough to show the new rows.
                                    if (adapter == null) {
                                        adapter = ResourceAdapter
                                                .getStrategyAdapter(
                                                        Activity_Gonglue.this,
                                                        strategyList, height);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Once the loaded count reaches the server total, for example
                                    // 40 of 40, the load-more footer is hidden and the all-loaded
                                    // footer appears; with 20 of 40 it stays visible for another
                                    // page.
                                    if (strategyList.size() >= Integer
                                            .valueOf(obj.getJSONObject("row")
                                                    .getString("total"))) {
                                        pullDownView.setHideFooter();
                                        mListView.addFooterView(ll_footer_alldata);
                                    } else {
                                        pullDownView.setShowFooter();
                                    }
                                    // Returning here skips the empty-result branch below.
                                    return;
                                }
                            }
                            // An empty root array shows the no-data footer; on page 1 the list was
                            // already cleared, so the screen ends up empty.
                            if (array.length() == 0) {
                                adapter.notifyDataSetChanged();
                                mListView.addFooterView(llFooter);
                                pullDownView.setHideFooter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The first page may have cleared strategyList already.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("");
                        // A failed next page is asked for again by the next load-more.
                        if (page > 1) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the pull
                        // header or load-more footer is closed in each case.
                        if (isRefresh) {
                            pullDownView.RefreshComplete();
                        } else {
                            pullDownView.notifyDidMore();
                        }
                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
            // 全部
            case R.id.scenery_filter_all:
                strDistance = "";
                strTheme = "";
                strGrade = "";
                page = 1;
                getData("");
                llFilterItem.setVisibility(View.GONE);

                break;
            // 级别
            case R.id.scenery_filter_level:
                filterType = 1;
                UIUtils.addFilters(this, rgFilterItem, levels, strGrade);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            // 主题
            case R.id.scenery_filter_topic:
                filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, strTheme);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            // 区域
            case R.id.scenery_filter_distance:
                filterType = 3;
                UIUtils.addFilters(this, rgFilterItem, distances, strDistance);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Pull-down always reloads page 1, using the search box text when it is not blank.
        isRefresh = true;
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
        // 当前出现列表的总数
        int ListSum = strategyList.size();
        // A next page is requested only when the list holds a whole multiple of Constant.pageSize,
        // at least one page; with a page size of 10, 20 entries fetch page 3 but 15 do nothing,
        // since a short page means the last one arrived.
        if (ListSum < Constant.pageSize || ListSum % Constant.pageSize != 0) {
        } else {
            page = page + 1;
            // Next pages keep the filter or the search the list was loaded with.
            getData(searchKey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_filter_items_focus closes the option panel without changing the query.
            case R.id.tv_filter_items_focus:
                llFilterItem.setVisibility(View.GONE);
                break;
            // 全部
            case R.id.scenery_filter_all:
                strDistance = "";
                strTheme = "";
                strGrade = "";
                page = 1;
                isRefresh = true;
                pullDownView.autoRefresh();
                getData("");
                llFilterItem.setVisibility(View.GONE);
                setCenterDrawableTextviewSelect(0);
                break;
            // 级别
            case R.id.scenery_filter_level:
                // The level tab and the distance tab reload at once, with a fixed "1" in
                // strDistance and strTheme respectively; only the topic tab opens an option panel.
                strDistance = "1";
                strTheme = "";
                strGrade = "";
                page = 1;
                isRefresh = true;
                pullDownView.autoRefresh();
                getData("");
                llFilterItem.setVisibility(View.GONE);
                setCenterDrawableTextviewSelect(1);
                break;
            // 主题
            case R.id.scenery_filter_topic:
                // Fills the panel with topic options, passing strGrade as the current value; the
                // choice is then handled by filterItemCheckChange with filterType 2.
                filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, strGrade);
                llFilterItem.setVisibility(View.VISIBLE);
                setCenterDrawableTextviewSelect(2);
                break;
            // 区域
            case R.id.scenery_filter_distance:
                strDistance = "";
                strTheme = "1";
                strGrade = "";
                page = 1;
                isRefresh = true;
                pullDownView.autoRefresh();
                getData("");
                llFilterItem.setVisibility(View.GONE);
                setCenterDrawableTextviewSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on an option in the panel: it closes the panel and clears the search box, so
     * the filter does not mix with a search. It then reloads page 1, using the option's tag as the
     * value of the filter picked by filterType; options must carry their value as a tag.
     */
    RadioGroup.OnCheckedChangeListener filterItemCheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            llFilterItem.setVisibility(View.GONE);
            etSearch.setText("");
            // View.findViewById returns null for -1, the id a cleared group reports, so nothing
            // reloads in that case.
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (rb != null) {
                page = 1;
                String item = rb.getTag().toString().trim();
                switch (filterType) {
                    case 1:
                        strTheme = "";
                        strDistance = "";
                        strGrade = item;
                        isRefresh = true;
                        // Jumps back to the top because page 1 is about to replace the list.
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");
                        break;
                    // The topic choice is sent in strGrade, the same string the level choice uses.
                    case 2:
                        strTheme = "";
                        strDistance = "";
                        strGrade = item;
                        isRefresh = true;
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");
                        break;
                    case 3:
                        strGrade = "";
                        strTheme = "";
                        strDistance = item;
                        isRefresh = true;
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");
                        break;
                    default:
                        break;
                }
            }

        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean bResult = false;
        String strSearch = etSearch.getText().toString().trim();
        // Acts only on the key-down of Enter, so one press searches once; the event is consumed
        // even when the box is blank, and a toast asks for a name instead.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isnotNull(strSearch)) {
                page = 1;
                // Tab highlights are cleared because getData drops the filters for a non-empty
                // key.
                for (CenterDrawableTextView temp : textViews) {
                    temp.setSelected(false);
                }
                isRefresh = true;
                pullDownView.autoRefresh();
                getData(strSearch);
            } else {
                ShowToast.showText("请输入攻略名称。");
            }
            bResult = true;
            disMissKeyBorad();
        }
        return bResult;
    }

    // 设置分类固定状态
    public void setCenterDrawableTextviewSelect(int number) {
        // Highlights only the tab at number, 0 to 3 in textViews order; any other value throws.
        for (CenterDrawableTextView temp : textViews) {
            temp.setSelected(false);
        }
        textViews.get(number).setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
