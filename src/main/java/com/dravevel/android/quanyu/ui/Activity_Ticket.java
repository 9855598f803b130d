/*
 * Shows a pull-to-refresh, paged list of places of type Constant.SCENERY that can be filtered by
 * level, topic or distance and searched by keyword. onCreate wires the views and calls
 * getBaseInfo, which loads banner items and then makes the first getData call from its onFinished.
 * getData rebuilds resourceList, the list the adapter shares: first the recommended rows, then one
 * banner row, then the normal rows. The page number, the search key, the three filter strings and
 * isRefresh are fields shared by the listeners. The filter tabs also keep an Integer tag of 0 or 1
 * that records whether their option panel is open.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.UIUtils;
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
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景区列表界面
 */
@ContentView(R.layout.activity_scenery_list)
public class Activity_Ticket extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener {

    /**
     * The pull-down view owns the list; its onRefresh and onMore callbacks drive reloading and
     * paging.
     */
    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;

    /**
     * Taken from pullDownView in onCreate. The no-data and all-data footers are added to it and
     * removed from it.
     */
    private ScrollOverListView mListView;
    //筛选
    @ViewInject(R.id.rg_filter_items)
    private RadioGroup rgFilterItem;
    /**
     * The four filter tabs are collected in textViews. Each tab's tag (0 or 1) tells whether the
     * option panel is open for that tab.
     */
    @ViewInject(R.id.scenery_filter_all)
    private CenterDrawableTextView scenery_filter_all;

    //搜索
    @ViewInject(R.id.ll_scenery_filter_item)
    private LinearLayout llFilterItem;
    @ViewInject(R.id.include_resource_ib_map)
    private ImageButton include_resource_ib_map;
    /**
     * Pressing Enter here starts a search in onKey. onRefresh also reads this text back into
     * searchKey.
     */
    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch;

    //列表底部
    private LinearLayout llFooter, ll_footer_alldata;


    /**
     * Built in onCreate from the saved last position and handed to the adapter.
     */
    private LatLng selfLatLng;
    //筛选
    @ViewInject(R.id.scenery_filter_level)
    private CenterDrawableTextView scenery_filter_level;
    @ViewInject(R.id.scenery_filter_topic)
    private CenterDrawableTextView scenery_filter_topic;
    @ViewInject(R.id.scenery_filter_distance)
    private CenterDrawableTextView scenery_filter_distance;

    /**
     * The order is fixed: index 0 all, 1 level, 2 topic, 3 distance.
     * setCenterDrawableTextviewSelect relies on these indices.
     */
    private ArrayList<CenterDrawableTextView> textViews = new ArrayList<>();
    private MultiItemCommonAdapter adapter;   //列表适配器
    private String searchKey = "";  //搜索的关键字
    private int page = 1;           //列表数据的页数
    private Gson mgson;      //解析

    /**
     * Counts the recommended slots filled, up to Constant.ReCommontSize. It is reset only for page
     * 1, so later pages never add rows to recommendList.
     */
    int recommontsize = 0;  //推荐个数
    private ArrayList<Scenerys> recommendList = new ArrayList<>();  //推荐数据
    private ArrayList<Scenerys> normalList = new ArrayList<>();  //普通数据
    private ArrayList<Banner> bannerList = new ArrayList<>(); //图片

    /**
     * The adapter holds this exact list, so it is changed in place and then notifyDataSetChanged
     * is called. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Scenerys> resourceList = new ArrayList<>();  //全部数据

    /**
     * Filled from string-array resources in onCreate and passed to UIUtils.addFilters as the
     * option sets.
     */
    private String[] levels = null; //级别筛选字段
    private String[] topics = null; //主题筛选字段
    private String[] distances = null; //范围筛选字段

    /**
     * An empty string means no filter. A non-empty strDistance also makes getData send the saved
     * coordinates.
     */
    private String strTheme = "";    //用来存储主题
    private String strGrade = "";    //用来存储等级
    private String strDistance = ""; //用来存储范围

    /**
     * getData's onFinished reads this flag to choose between RefreshComplete and notifyDidMore.
     */
    private boolean isRefresh = true;   //判断是刷新还是加载
    private String currentType;

    /**
     * 1 means level, 2 topic, 3 distance. It is set when a tab opens the panel and read when an
     * option is picked. With 0, a pick resets page but loads nothing.
     */
    private int filterType = 0; //用于判断是哪个筛选
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected views are used from here on, so injection must be done by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        initTitle(true, "景区门票", false);
        // The option group reports to filterItemCheckChange. That listener writes the picked value
        // into the filter chosen by filterType.
        rgFilterItem.setOnCheckedChangeListener(filterItemCheckChange);
        etSearch.setOnKeyListener(this);
        // Both footers are inflated once with no parent, so the same views can be added to the
        // list and removed again many times.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);

        ibRight.setVisibility(View.VISIBLE);
        ibRight.setOnClickListener(this);
        levels = getResources().getStringArray(R.array.levels);
        topics = getResources().getStringArray(R.array.topics);
        distances = getResources().getStringArray(R.array.distances);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        textViews.add(scenery_filter_all);
        textViews.add(scenery_filter_level);
        textViews.add(scenery_filter_topic);
        textViews.add(scenery_filter_distance);


        // Tag 0 means the panel is closed. onClick casts the tag to int, so it must stay an
        // Integer.
        for (CenterDrawableTextView textView : textViews) {
            textView.setOnClickListener(this);
            textView.setTag(0);
        }
        // The "all" tab starts out highlighted.
        setCenterDrawableTextviewSelect(0);
        include_resource_ib_map.setOnClickListener(this);

        // Double.parseDouble throws if the stored text is not a number, so a position must be
        // saved before this screen opens.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));

        // This must come before initPullToRefresh, which sets the adapter on mListView.
        mListView = (ScrollOverListView) pullDownView.getListView();

        initPullToRefresh();
        // isRefresh is true, so the header that autoRefresh shows is closed by RefreshComplete in
        // getData's onFinished.
        pullDownView.autoRefresh();
        isRefresh = true;

        // Banners are requested first, so the banner row already exists when page 1 is built.
        getBaseInfo();

    }

    /**
     * 初始化下啦列表
     */
    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();

        // The guard creates the adapter only once, bound to resourceList.
        if (adapter == null) {
            adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, Constant.SCENERY, this, resourceList);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }

    /**
     * Asks for banner data under the key "ticket" and appends each element of data.add to
     * bannerList. onFinished then starts the list load, whether or not the banner request
     * succeeded.
     */
    private void getBaseInfo() {


        //获取基本数据信息
        RequestData.getSplashAndBanner("ticket", new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached copy, so only onSuccess handles the data.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(result);
                    // JSONObject.get throws when "data" is missing rather than returning null.
                    // Such a response ends in the catch with no banners.
                    if (obj != null && obj.get("data") != null) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("add");
                        if (array != null) {
                            int size = array.length();
                            if(size >=1){

                                for (int i = 0; i < size; i++) {
                                    // bannerList is only ever appended to here, and getBaseInfo
                                    // runs once per onCreate.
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
                // Runs after success or failure, so the first page always loads, with or without a
                // banner row.
                getData("");
            }
        });
    }

    /**
     * Sends a request built from page, searchKey and the three filter strings, then turns the
     * answer into rows in resourceList. It also shows or hides the footers and closes the
     * pull-down state in onFinished.
     */
    private void getData(String key) {
        String lat = "",lon = "";
        // Coordinates are sent only when a distance filter is set.
        if(!strDistance.equals("")){
            lat = SpFile.getString("lastLat");
            lon = SpFile.getString("lastLng");
        }
        RequestData.getResourceList(this, page, Constant.SCENERY, searchKey, lat, lon, strDistance, strGrade, strTheme, "", "", "", "", new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("数据-->" + result);

                // An empty response body counts as no data: a first page keeps only the banner row,
                // a later page the rows loaded before; the no-data footer is shown.
                if (!Utils.isnotNull(result)) {
                    if (page == 1) resourceList.clear();
                    if(page == 1 && bannerList.size() != 0){
                        resourceList.add(new Scenerys(true, false, null, bannerList));
                    }
                    adapter.notifyDataSetChanged();
                    mListView.removeFooterView(llFooter);
                    mListView.addFooterView(llFooter);
                    pullDownView.setHideFooter();
                } else {
                    // Page 1 starts over: both footers are taken off and the two buckets and the
                    // recommended count are cleared.
                    if (page == 1) {
                        mListView.removeFooterView(llFooter);
                        mListView.removeFooterView(ll_footer_alldata);
                        recommendList.clear();
                        normalList.clear();
                        recommontsize = 0;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONArray array = null;
                        if (obj != null) {
                            array = obj.getJSONArray("rows");
                            if (array != null && array.length() >= 1) {

                                // Each successful page rebuilds the whole list from recommendList
                                // and normalList, which keep growing across pages.
                                resourceList.clear();
                                int size = array.length();
                                Scenery scenery;
                                for (int i = 0; i < size; i++) {
                                    mgson = new Gson();
                                    scenery = mgson.fromJson(array.getString(i), Scenery.class);

                                    // With a limit of 3 and a page of 5 rows where only row 1 has
                                    // recommend "1", row 1 goes to recommendList and rows 2 to 5
                                    // go to normalList. Recommended rows past the limit are
                                    // treated as normal.
                                    if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1") && recommontsize < Constant.ReCommontSize) {
                                        recommontsize++;
                                        recommendList.add(new Scenerys(false, false, scenery, null));
                                    } else if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1")) {
                                        normalList.add(new Scenerys(false, false, scenery, null));
                                    } else {
                                        normalList.add(new Scenerys(false, false, scenery, null));
                                    }
                                }


                                // Empty top slots are filled from the head of normalList, with the
                                // moved rows marked as not recommended. In the example, rows 2 and
                                // 3 move up, giving 3 top rows, the banner, then rows 4 and 5. The
                                // count still rises when normalList is empty, so the loop always
                                // ends.
                                while (recommontsize < Constant.ReCommontSize) {
                                    if (normalList.size() > 0) {
                                        recommendList.add(normalList.get(0).setRecommend(false));
                                        normalList.remove(0);
                                    }
                                    recommontsize++;
                                }


                                resourceList.addAll(recommendList);

                                // The banner row sits between the recommended rows and the normal
                                // rows.
                                if (bannerList.size() != 0) {
                                    resourceList.add(new Scenerys(true, false, null, bannerList));
                                }

                                resourceList.addAll(normalList);


                                //设置数据源
                                if (adapter == null) {
                                    adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, Constant.SCENERY, Activity_Ticket.this, resourceList);
                                    mListView.setAdapter(adapter);
                                    pullDownView.enableAutoFetchMore(true, 2);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }


                                // The "total" field from the server is compared with the place rows,
                                // the banner row left out. A missing or non-numeric
                                // total throws and is swallowed by the catch below.
                                if (recommendList.size() + normalList.size() >= Integer.valueOf(obj.getString("total"))) {
                                    // Everything is loaded: pull-up loading is hidden and the
                                    // all-data footer is added. The footer comes off again on the
                                    // next page-1 load.
                                    pullDownView.setHideFooter();
                                    mListView.addFooterView(ll_footer_alldata);
                                } else {
                                    pullDownView.setShowFooter();
                                }

                                // Returns so the empty-result handling below does not run after a
                                // filled page.
                                return;
                            }

                        }
                        // Reached only with an empty rows array. A missing "rows" field throws
                        // from getJSONArray and goes to the catch instead.
                        if (array.length() == 0) {

                            // On page 1 only the banner row is left. On later pages the rows
                            // already shown stay.
                            if (page == 1) {
                                if (bannerList != null) {
                                    resourceList.clear();
                                    if(bannerList.size() != 0){
                                        resourceList.add(new Scenerys(true, false, null, bannerList));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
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

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The message depends on whether the device has a network: with a network the
                // server is blamed, without one the connection is.
                String msg = "";
                if (IApplication.gethaveNet(Activity_Ticket.this)) {
                    msg = "服务器连接失败";
                } else {
                    msg = "网络连接失败";
                }
                ShowToast.showText(msg);
                if (adapter == null) {
                    adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, Constant.SCENERY, Activity_Ticket.this, resourceList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // On a failed first-page load, only the banner row is kept. On later pages, rows
                // loaded earlier stay visible, and the failed page is asked for again next time.
                if (page == 1) {
                    if (bannerList != null) {
                        resourceList.clear();
                        if(bannerList.size() != 0){
                            resourceList.add(new Scenerys(true, false, null, bannerList));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the page++ that onMore made before the request.
                    page--;
                }

                // Removing before adding keeps a single copy of the footer on the list.
                mListView.removeFooterView(llFooter);
                mListView.addFooterView(llFooter);
                pullDownView.setHideFooter();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes whichever action started this load: the pull-down refresh or the
                // load-more.
                if (isRefresh) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }
        });
    }

    /**
     * index must be 0 to 3, following the order of textViews. It highlights that tab and clears
     * the others.
     */
    public void setCenterDrawableTextviewSelect(int index) {
        for (CenterDrawableTextView view : textViews) {
            view.setSelected(false);
        }
        textViews.get(index).setSelected(true);
    }

    /**
     * Closes the panel, marks all tabs closed and resets page to 1. It then stores the picked
     * option in the filter chosen by filterType and reloads from the top.
     */
    RadioGroup.OnCheckedChangeListener filterItemCheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            llFilterItem.setVisibility(View.GONE);
            // Puts the last searched term back into the box, dropping any text that was typed but
            // not submitted.
            etSearch.setText(searchKey);
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            // rb is null when no button has checkedId, for example when the check is cleared. Then
            // only the panel closes.
            if (rb != null) {

                for (CenterDrawableTextView textView : textViews) {
                    textView.setTag(0);
                }

                page = 1;
                // The value sent to the server is the button's tag, not its label.
                String item = rb.getTag().toString().trim();
                switch (filterType) {
                    case 1:

                        strGrade = item;

                        isRefresh = true;
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");

                        break;
                    case 2:
                        strTheme = item;

                        isRefresh = true;
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");

                        break;
                    case 3:
                        strDistance = item;
                        isRefresh = true;
                        mListView.setSelection(0);
                        pullDownView.autoRefresh();
                        getData("");

                        break;
                }

            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                UIUtils.addFilters(this, rgFilterItem, levels, strGrade);
                llFilterItem.setVisibility(View.VISIBLE);

                break;
            case R.id.scenery_filter_topic:

                filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, strTheme);
                llFilterItem.setVisibility(View.VISIBLE);

                break;
            case R.id.scenery_filter_distance:

                filterType = 3;
                UIUtils.addFilters(this, rgFilterItem, distances, strDistance);
                llFilterItem.setVisibility(View.VISIBLE);

                break;

        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        String strSearch = etSearch.getText().toString().trim();
        searchKey = strSearch;
        if (Utils.isnotNull(strSearch)) {
            getData(strSearch);
        } else {
            getData("");
        }
    }

    @Override
    public void onMore() {
        isRefresh = false;

        if ((recommendList.size() + normalList.size()) >= Constant.pageSize && ((recommendList.size() + normalList.size()) % Constant.pageSize) == 0) {
            page++;
            getData("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.include_resource_ib_map:
                goToOtherClass(TabNearActivity.class);
                break;
            // Tapping this view closes the option panel and marks every tab as closed.
            case R.id.tv_filter_items_focus:
                llFilterItem.setVisibility(View.GONE);
                for (CenterDrawableTextView textView : textViews) {
                    textView.setTag(0);
                }
                break;
            // Clears the filters and the search, closes the panel, resets all tab states and
            // reloads page 1 with the "all" tab highlighted.
            case R.id.scenery_filter_all:
                strDistance = "";
                strTheme = "";
                strGrade = "";

                page = 1;

                isRefresh = true;
                pullDownView.autoRefresh();
                searchKey = "";
                etSearch.setText("");
                getData("");
                llFilterItem.setVisibility(View.GONE);

                scenery_filter_topic.setTag(0);
                scenery_filter_distance.setTag(0);
                scenery_filter_level.setTag(0);

                setCenterDrawableTextviewSelect(0);
                break;
            // If another tab's panel is open, the panel switches to level options and stays open.
            // Otherwise the panel toggles. With topic open (topic tag 1), tapping level shows
            // level options, topic becomes 0 and level 1. A second tap on level hides the panel
            // and sets level to 0.
            case R.id.scenery_filter_level:
                filterType = 1;
                UIUtils.addFilters(this, rgFilterItem, levels, strGrade);

                if (((int) scenery_filter_topic.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(1);
                    scenery_filter_topic.setTag(0);
                    scenery_filter_level.setTag(1);
                    break;
                }
                if (((int) scenery_filter_distance.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(1);
                    scenery_filter_distance.setTag(0);
                    scenery_filter_level.setTag(1);
                    break;
                }
                if (((int) scenery_filter_level.getTag()) == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_level.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_level.setTag(0);
                }

                setCenterDrawableTextviewSelect(1);
                break;
            case R.id.scenery_filter_topic:

                // Same switch-or-toggle rule as the level tab, for topic options.
                filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, strTheme);
                if (((int) scenery_filter_level.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(2);
                    scenery_filter_level.setTag(0);
                    scenery_filter_topic.setTag(1);
                    break;
                }
                if (((int) scenery_filter_distance.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(2);
                    scenery_filter_distance.setTag(0);
                    scenery_filter_topic.setTag(1);
                    break;
                }
                if (((int) scenery_filter_topic.getTag()) == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_topic.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_topic.setTag(0);
                }
                setCenterDrawableTextviewSelect(2);
                break;
            case R.id.scenery_filter_distance:
                // Same switch-or-toggle rule as the level tab, for distance options.
                filterType = 3;
                UIUtils.addFilters(this, rgFilterItem, distances, strDistance);
                if (((int) scenery_filter_level.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(3);
                    scenery_filter_level.setTag(0);
                    scenery_filter_distance.setTag(1);
                    break;
                }
                if (((int) scenery_filter_topic.getTag()) == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(3);
                    scenery_filter_topic.setTag(0);
                    scenery_filter_distance.setTag(1);
                    break;
                }
                if (((int) scenery_filter_distance.getTag()) == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_distance.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_distance.setTag(0);
                }
                setCenterDrawableTextviewSelect(3);
                break;
            // The title's right button leads to the same screen as the map button.
            case R.id.include_title_ib_right:
                goToOtherClass(TabNearActivity.class);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        String strSearch = etSearch.getText().toString().trim();
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //执行搜索动作
            if (Utils.isnotNull(strSearch)) {
                page = 1;
                // Only the tab highlights are cleared. strGrade, strTheme and strDistance keep
                // their values, so the search is combined with the active filters.
                for (CenterDrawableTextView textView : textViews) {
                    textView.setSelected(false);
                }


                isRefresh = true;
                pullDownView.autoRefresh();
                searchKey = strSearch;
                getData(strSearch);
            } else {
                ShowToast.showText("请输入景区名称。");
            }
            disMissKeyBorad();
            result = true;
        }
        return result;
    }


}
