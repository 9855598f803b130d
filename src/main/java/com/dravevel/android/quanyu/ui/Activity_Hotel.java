/*
 * Shows a paged, filterable hotel list with a banner row, a search box, a stay-date picker and
 * filter tabs. Start-up fetches banners first and, when that request finishes, loads page 1 of
 * hotels using the current search key and the grade, theme and distance values. Each non-empty
 * response rebuilds resourceList in a fixed order: capped top rows, then the banner row, then the
 * remaining hotels. The pull-down view's refresh or load-more state is then closed according to
 * isRefresh. Filter picks and searches reset page to 1 and reload; load-more advances the page
 * only when the loaded count fills whole pages.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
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
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own pull-refresh, key and click listener, and receives onActivityStart through the
 * StartActivityforHotel interface it hands to the adapter.
 */
@ContentView(R.layout.activity_hotel_list)
public class Activity_Hotel extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener, ResourceAdapter.StartActivityforHotel {

    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch;
    @ViewInject(R.id.ll_scenery_filter_item)
    private LinearLayout llFilterItem;
    @ViewInject(R.id.rg_filter_items)
    private RadioGroup rgFilterItem;
    @ViewInject(R.id.scenery_filter_all)
    private CenterDrawableTextView scenery_filter_all;//全部
    @ViewInject(R.id.scenery_filter_level)
    private CenterDrawableTextView scenery_filter_level;
    @ViewInject(R.id.scenery_filter_topic)
    private CenterDrawableTextView scenery_filter_topic;
    @ViewInject(R.id.scenery_filter_distance)
    private CenterDrawableTextView scenery_filter_distance;

    /**
     * Tabs in fixed order all, level, topic, distance; setCenterDrawableTextviewSelect indexes
     * into this order, so the indices 0 to 3 used in onClick depend on it. Each tag holds Integer
     * 0 or 1, where 1 marks the tab whose option panel is open.
     */
    private ArrayList<CenterDrawableTextView> textViews = new ArrayList<>();

    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;
    private ScrollOverListView mListView;

    /**
     * 1-based page sent with each list request; refreshes, filter picks and searches reset it to
     * 1, onMore raises it, and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Counts filled top slots; only page 1 resets it. After the first non-empty page it is at
     * least Constant.ReCommontSize, so later pages put every hotel into normalList.
     */
    int recommontsize = 0;

    /**
     * These lists accumulate across pages until a page-1 response clears them, and resourceList is
     * rebuilt from them, so onMore counts their sizes rather than adapter rows.
     */
    private ArrayList<Scenerys> recommendList = new ArrayList<>();
    private ArrayList<Scenerys> normalList = new ArrayList<>();
    private ArrayList<Banner> bannerList = new ArrayList<>();

    /**
     * Backing list shared with the adapter; it is edited in place and the adapter notified, never
     * swapped for a new list.
     */
    private ArrayList<Scenerys> resourceList = new ArrayList<>();

    private MultiItemCommonAdapter adapter;

    private String[] levels = null;
    private String[] topics = null;
    private String[] distances = null;

    /**
     * Filter values sent with every request, empty meaning no filter; set from option button tags
     * in filterItemCheckChange and cleared by the all tab.
     */
    private String strTheme = "";
    private String strGrade = "";
    private String strDistance = "";

    private LinearLayout llFooter, ll_footer_alldata;

    private Gson mgson;

    /**
     * Read in getData's onFinished to end either a refresh or a load-more, so it must be set
     * before each getData call.
     */
    private boolean isRefresh = true;
    private String currentType;

    /**
     * Which filter the next option pick overwrites: 1 grade, 2 theme, 3 distance. It stays 0 until
     * a tab is chosen, and a pick then changes no filter.
     */
    private int filterType = 0;// 1,2,3


    /**
     * Search text that getData actually sends; updated by onRefresh, onKey and the all tab.
     */
    private String searchKey = "";

    //选择时间布局
    @ViewInject(R.id.layout_select_time)
    private LinearLayout layout_select_time;
    //入住时间

    @ViewInject(R.id.textview_hotel_time_in)
    private TextView textview_hotel_time_in;
    //退房时间
    @ViewInject(R.id.textview_hotel_time_out)
    private TextView textview_hotel_time_out;
    /**
     * 入住时间
     */
    private long arrivalDate;
    /**
     * 离开时间
     */
    private long departureDate;
    /**
     * 定位坐标点
     */

    private LatLng mLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "酒店预定", false);
        rgFilterItem.setOnCheckedChangeListener(filterItemCheckChange);
        etSearch.setOnKeyListener(this);
        // Both footers are inflated once here and then attached or detached by getData as
        // responses arrive.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);


        levels = getResources().getStringArray(R.array.price);
        topics = getResources().getStringArray(R.array.start);
        distances = getResources().getStringArray(R.array.distances);

        ibRight.setVisibility(View.VISIBLE);
        ibRight.setOnClickListener(this);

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

        // Every tab starts with tag 0, panel closed; onClick casts these tags to Integer, so they
        // must stay Integer values.
        for (CenterDrawableTextView textView : textViews) {
            textView.setOnClickListener(this);
            textView.setTag(0);
        }



        //初始当前选择时间
        arrivalDate = DateUtil.getNowTimeStamp();
        //默认是当前时间加上一天
        departureDate = arrivalDate + 24 * 60 * 60 * 1000;
        // Check-out defaults to one day after now: 24 * 60 * 60 * 1000 = 86,400,000 ms added to
        // the arrival timestamp, both shown as MM-dd.
        textview_hotel_time_in.setText("入住" + DateUtil.getNowDateTime("MM-dd"));
        textview_hotel_time_out.setText("退房" + DateUtil.getDateLongToString(departureDate, "MM-dd"));

        layout_select_time.setOnClickListener(this);


        // The saved last coordinates are stored as strings and must parse as doubles; the location
        // feeds the adapter and the distance filter.
        mLocation = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
        mListView = (ScrollOverListView) pullDownView.getListView();
        initPullToRefresh();
        pullDownView.autoRefresh();
        // Set before getBaseInfo, whose finish starts the first getData, so that load closes the
        // pull view as a refresh rather than a load-more.
        isRefresh=true;
        getBaseInfo();

    }

    //初始下拉加载
    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);

        pullDownView.setHideFooter();
        pullDownView.setShowHeader();

        // The guard keeps a single adapter bound to resourceList, and auto-fetch-more is enabled
        // only at this first setup.
        if (adapter == null) {
            adapter = ResourceAdapter.getHotelAdapter(mLocation, this, resourceList, this);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }

    /**
     * 获取横幅
     */
    private void getBaseInfo() {
        // onFinished runs once the request completes either way, so the hotel list loads even when
        // banners fail, and banners are in place before the first hotel response.
        RequestData.getSplashAndBanner("hotel", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null) {
                        // A missing data or add key throws inside the try and leaves bannerList as
                        // it was.
                        if (obj.get("data") != null) {
                            // 广告列表
                            JSONArray array = obj.getJSONObject("data").getJSONArray("add");
                            if (array != null) {
                                int size = array.length();
                                if (size >= 1) {
                                    for (int i = 0; i < size; i++) {
                                        // Each element is parsed from its JSON string into a
                                        // Banner and appended to bannerList, which this method
                                        // never clears.
                                        mgson = new Gson();
                                        Banner banner = mgson.fromJson(array.getString(i), Banner.class);
                                        bannerList.add(banner);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                getData("");
            }
        });
    }

    //获取酒店资源
    private void getData(String key) {

        String[] priceRange = {"", ""};
        String[] stringlocation = {"", ""};
        // Coordinates are sent only when a distance filter is chosen; without one both stay empty.
        if (Utils.isnotNull(mLocation) && Utils.isnotNull(strDistance)) {
            stringlocation[0] = mLocation.latitude + "";
            stringlocation[1] = mLocation.longitude + "";
        } else {
            stringlocation[0] = "";
            stringlocation[1] = "";
        }
        // A grade value in "low-high" form is split into the two range parameters. Any other value
        // leaves both empty. A value that splits into fewer than two parts would make priceRange[1]
        // out of range.
        if (strGrade.contains("-")) {
            priceRange = strGrade.split("-");
        }

        // The search text comes from the searchKey field, and strGrade is sent whole as well as
        // split into the two price parameters.
        RequestData.getResourceList(this, page, Constant.HOTEL, searchKey, stringlocation[0], stringlocation[1], strDistance, strGrade, "", strTheme, "", priceRange[0], priceRange[1], new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                // An empty or null response keeps only the banner row, if any, on a first page and
                // the rows loaded before on a later page, and shows the no-data footer.
                if (!Utils.isnotNull(s)) {
                    if (page == 1) resourceList.clear();
                    //横幅
                    if (page == 1 && bannerList.size() != 0) {
                        resourceList.add(new Scenerys(true, false, null, bannerList));
                    }
                    adapter.notifyDataSetChanged();
                    mListView.removeFooterView(llFooter);
                    mListView.addFooterView(llFooter);
                    pullDownView.setHideFooter();
                    return;
                }

                // A first page clears the accumulated lists and the top-slot counter; later pages
                // append to them.
                if (page == 1) {
                    mListView.removeFooterView(llFooter);
                    mListView.removeFooterView(ll_footer_alldata);
                    recommendList.clear();
                    normalList.clear();
                    recommontsize = 0;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray array = null;
                    if (obj != null) {
                        // getJSONArray throws when rows is absent, which sends control to the
                        // catch.
                        array = obj.getJSONArray("rows");
                        if (array != null && array.length() >= 1) {
                            // Rebuilt from scratch each time, so a later page shows every earlier
                            // row again from recommendList and normalList.
                            resourceList.clear();
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                mgson = new Gson();
                                // 生成 酒店 实体对象
                                Scenery scenery = mgson.fromJson(array.getString(i), Scenery.class);
                                // Only the first Constant.ReCommontSize hotels whose recommend
                                // value is "1" become top rows; further flagged hotels and
                                // unflagged ones go to normalList in server order.
                                if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1") && recommontsize < Constant.ReCommontSize) {
                                    recommontsize++;
                                    recommendList.add(new Scenerys(false, false, scenery, null));

                                } else if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1")) {
                                    normalList.add(new Scenerys(false, false, scenery, null));
                                } else {
                                    normalList.add(new Scenerys(false, false, scenery, null));
                                }

                            }

                            // Fills empty top slots from the head of normalList. Example with a
                            // cap of 3: one flagged hotel and five others give 1 flagged plus 2
                            // moved top rows, then the banner, then 3 normal rows. The counter
                            // rises even when normalList is empty, so the loop always stops at the
                            // cap.
                            while (recommontsize < Constant.ReCommontSize) {
                                if (normalList.size() > 0) {
                                    recommendList.add(normalList.get(0).setRecommend(false));
                                    normalList.remove(0);
                                }
                                recommontsize++;
                            }

                            resourceList.addAll(recommendList);
                            //横幅
                            if (bannerList.size() != 0) {
                                resourceList.add(new Scenerys(true, false, null, bannerList));
                            }
                            resourceList.addAll(normalList);

                            if (adapter == null) {
                                adapter = ResourceAdapter.getHotelAdapter(mLocation, Activity_Hotel.this, resourceList, Activity_Hotel.this);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Compares the count of hotel rows (not the banner row) with the
                            // server's "total" to decide whether more pages exist.
                            if (recommendList.size() + normalList.size() >= Integer.valueOf(obj.getString("total"))) {
                                // Reached when the loaded count meets total, which must be an
                                // integer string or the parse failure goes to the catch; hiding
                                // the pull footer stops further load-more.
                                pullDownView.setHideFooter();
                                mListView.addFooterView(ll_footer_alldata);
                            } else {
                                pullDownView.setShowFooter();
                            }
                            return;
                        }
                    }

                    // 获取的数据为空
                    if (array.length() == 0) {
                        // Only an empty rows array reaches here, since a non-empty one returns
                        // above; a first page keeps just the banner row, a later page keeps its
                        // rows.
                        if (page == 1 && bannerList != null) {
                            resourceList.clear();
                            //横幅
                            if (bannerList.size() != 0) {
                                resourceList.add(new Scenerys(true, false, null, bannerList));
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The no-data footer also ends load-more for this result.
                        mListView.addFooterView(llFooter);
                        pullDownView.setHideFooter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // resourceList may already be cleared: the list must hear of it.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast tells a server failure apart from having no network at all.
                LogUtil.e("error");
                String msg = "";
                if (IApplication.gethaveNet(Activity_Hotel.this)) {
                    msg = "服务器连接失败";
                } else {
                    msg = "网络连接失败";
                }
                ShowToast.showText(msg);
                if (adapter == null) {
                    adapter = ResourceAdapter.getHotelAdapter(mLocation, Activity_Hotel.this, resourceList, Activity_Hotel.this);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A failed first page drops old rows, leaving only the banner row if banners
                // exist.
                if (page == 1 && bannerList != null) {
                    resourceList.clear();
                    //横幅
                    if (bannerList.size() != 0) {
                        resourceList.add(new Scenerys(true, false, null, bannerList));
                    }
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    // 加载更多失败，下次仍取这一页
                    page--;
                }
                mListView.removeFooterView(llFooter);
                mListView.addFooterView(llFooter);
                pullDownView.setHideFooter();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Closes whichever pull state started this request, so isRefresh must match the
                // caller.
                if (isRefresh) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For tab ids: the all id clears all three filters and reloads page 1; each other id sets
        // filterType and fills the option group with that filter's choices, passing its current
        // value.
        switch (checkedId) {
            case R.id.scenery_filter_all:
                this.strDistance = "";
                this.strTheme = "";
                this.strGrade = "";
                this.page = 1;
                getData("");
                llFilterItem.setVisibility(View.GONE);
                break;
            case R.id.scenery_filter_level:
                this.filterType = 1;
                UIUtils.addFilters(this, rgFilterItem, levels, this.strGrade);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            case R.id.scenery_filter_topic:
                this.filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, this.strTheme);
                llFilterItem.setVisibility(View.VISIBLE);
                break;
            case R.id.scenery_filter_distance:
                this.filterType = 3;
                UIUtils.addFilters(this, rgFilterItem, distances, this.strDistance);
                llFilterItem.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // The box text becomes searchKey, so a pull refresh also applies text never submitted with
        // the search key; both branches call getData the same way.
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
        // Fetches another page only when the loaded count is a positive whole number of pages.
        // Example with a page size of 10: 20 hotels loaded requests page 3, while 25 means the
        // last page was short and nothing is fetched.
        int total = recommendList.size() + normalList.size();
        if (total >= Constant.pageSize) {
            int p = total % Constant.pageSize;
            if (p == 0) {
                page++;
                getData("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_resource_ib_map:
                goToOtherClass(TabNearActivity.class);
                break;
            case R.id.tv_filter_items_focus:
                // Tapping outside the options closes the panel and marks every tab closed.
                llFilterItem.setVisibility(View.GONE);
                for (CenterDrawableTextView textView : textViews) {
                    textView.setTag(0);
                }
                break;
            case R.id.scenery_filter_all:
                // The all tab clears filters, search key and box text, reloads page 1, closes the
                // panel and highlights index 0.
                this.strDistance = "";
                this.strTheme = "";
                this.strGrade = "";
                this.page = 1;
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
            case R.id.scenery_filter_level:
                // Tags make this tab a toggle: coming from an open topic or distance panel
                // switches to grade, a closed grade panel opens, an open one closes. The highlight
                // moves to index 1 in every case.
                this.filterType = 1;
                UIUtils.addFilters(this, rgFilterItem, levels, this.strGrade);
                if ((Integer) scenery_filter_topic.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(1);
                    scenery_filter_topic.setTag(0);
                    scenery_filter_level.setTag(1);
                } else if ((Integer) scenery_filter_distance.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(1);
                    scenery_filter_distance.setTag(0);
                    scenery_filter_level.setTag(1);
                } else if ((Integer) scenery_filter_level.getTag() == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_level.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_level.setTag(0);
                }
                setCenterDrawableTextviewSelect(1);
                break;
            case R.id.scenery_filter_topic:
                // Same toggle as the level tab, for the theme filter, with the highlight at index
                // 2.
                this.filterType = 2;
                UIUtils.addFilters(this, rgFilterItem, topics, this.strTheme);
                if ((Integer) scenery_filter_level.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(2);
                    scenery_filter_level.setTag(0);
                    scenery_filter_topic.setTag(1);
                } else if ((Integer) scenery_filter_distance.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(2);
                    scenery_filter_distance.setTag(0);
                    scenery_filter_topic.setTag(1);
                } else if ((Integer) scenery_filter_topic.getTag() == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_topic.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_topic.setTag(0);
                }
                setCenterDrawableTextviewSelect(2);
                break;
            case R.id.scenery_filter_distance:
                // Same toggle as the level tab, for the distance filter, with the highlight at
                // index 3.
                this.filterType = 3;
                UIUtils.addFilters(this, rgFilterItem, distances, this.strDistance);
                if ((Integer) scenery_filter_level.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(3);
                    scenery_filter_level.setTag(0);
                    scenery_filter_distance.setTag(1);
                } else if ((Integer) scenery_filter_topic.getTag() == 1) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    setCenterDrawableTextviewSelect(3);
                    scenery_filter_topic.setTag(0);
                    scenery_filter_distance.setTag(1);
                } else if ((Integer) scenery_filter_distance.getTag() == 0) {
                    llFilterItem.setVisibility(View.VISIBLE);
                    scenery_filter_distance.setTag(1);
                } else {
                    llFilterItem.setVisibility(View.GONE);
                    scenery_filter_distance.setTag(0);
                }
                setCenterDrawableTextviewSelect(3);
                break;
            case R.id.layout_select_time:
                //选择时间
                Bundle bundle = new Bundle();
                // The calendar page is told through the state extra that it picks hotel stay
                // dates.
                bundle.putInt("state", CaldroidActivity.HOTEL);
                Utils.href2Page(CaldroidActivity.class, bundle, 0);
                break;
            case R.id.include_title_ib_right:
                goToOtherClass(TabNearActivity.class);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 552140 carries chosen dates; any other code leaves the labels and
        // timestamps unchanged, and a missing timestamp extra becomes 0.
        if (resultCode == 552140) {
            textview_hotel_time_in.setText("入住" + data.getStringExtra("startDate"));
            textview_hotel_time_out.setText("退房" + data.getStringExtra("endDate"));
            arrivalDate = data.getLongExtra("arrivalDate", 0l);
            departureDate = data.getLongExtra("departureDate", 0l);
        }
    }

    RadioGroup.OnCheckedChangeListener filterItemCheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any pick closes the panel and restores the box to the last submitted searchKey,
            // dropping unsubmitted text.
            llFilterItem.setVisibility(View.GONE);
            etSearch.setText(searchKey);
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            // rb is null when the group reports no checked button, and then nothing more changes.
            if (rb != null) {
                for (CenterDrawableTextView textView : textViews) {
                    textView.setTag(0);
                }
                page = 1;
                // The trimmed button tag is the filter value sent to the server; filterType picks
                // which of the three values it replaces, keeping the other two.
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
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only search or enter on key down; other keys return false so the box handles
        // them as usual.
        boolean flag = false;
        String strSearch = etSearch.getText().toString().trim();
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A non-empty term clears the tab highlight and reloads page 1 with it; an empty one
            // clears searchKey and only shows a toast, without reloading.
            if (Utils.isnotNull(strSearch)) {
                this.page = 1;
                for (CenterDrawableTextView textView : textViews) {
                    textView.setSelected(false);
                }
                isRefresh = true;
                pullDownView.autoRefresh();
                searchKey = strSearch;
                getData(strSearch);
            } else {
                searchKey = "";
                ShowToast.showText("请输入酒店名称。");
            }
            disMissKeyBorad();
            flag = true;
        }
        return flag;
    }

    /**
     * Highlights exactly one tab; index follows textViews order, 0 to 3.
     */
    public void setCenterDrawableTextviewSelect(int index) {
        for (CenterDrawableTextView ctv : textViews) {
            ctv.setSelected(false);
        }
        textViews.get(index).setSelected(true);
    }


    @Override
    public void onActivityStart(String type, String id) {
        // The detail page gets the row's type and id plus the stay dates, either the defaults from
        // onCreate or those returned by the calendar.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        bundle.putLong("arrivalDate", arrivalDate);
        bundle.putLong("departureDate", departureDate);
        Utils.href2Page(SceneryDetailActivity.class, bundle);
    }
}
