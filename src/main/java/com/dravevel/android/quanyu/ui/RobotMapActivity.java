/*
 * Shows places near the user's last saved position on an AMap view. On start it reads the saved
 * coordinates, centres the map on them and runs an asynchronous keyword POI search within 5000 m;
 * onPoiSearched then draws a marker for the user and one per result. Each marker's snippet holds
 * an index, so onMarkerClick can look up the tapped POI in poiItems and fill the detail panel
 * through popBottomWindow. Choosing a category in the filter radio group sets type, marker title
 * and icon, then calls getData, which clears the map and draws nearby resources from the app's
 * server instead. lat and lng must be filled in initView before initMap and doSearchQuery read
 * them, and the MapView is driven from the activity's lifecycle callbacks.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideRoundTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.DialogPopup;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements four listener interfaces so the activity itself receives filter changes, marker and
 * map taps, and POI search results; the layout is named by the ContentView annotation.
 */
@ContentView(R.layout.activity_robotmap)
public class RobotMapActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener {

    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;

    @ViewInject(R.id.amap_near_list)  //展示地图的mapview
    private MapView mapView;

    @ViewInject(R.id.va_near_tab) //底部列表
    private RelativeLayout viewAnimatorTab;

    @ViewInject(R.id.include_title_ib_right)   //标题栏的右按钮
    private ImageButton ibtnRight;

    @ViewInject(R.id.include_title_va_right) //标题栏
    private ViewAnimator viewAnimatorTitle;

    @ViewInject(R.id.rg_near_filter)  //底部tab
    private RadioGroup rgNearFilter;

    @ViewInject(R.id.ll_near)  //整个布局
    private LinearLayout llNear;  //整个界面

    private DecimalFormat decimalFormat;

    private AMap aMap;  //地图对象

    private LinearLayout llFooter;  //底部的脚布局

    private RelativeLayout mPoiDetail;

    private TextView tvAddress;

    private CommonAdapter<NearResource> adapter; //附近的适配器

    private ImageView ivGoHere;  //去这里,地图模式

    private TextView tvName;  //地图模式

    private LinearLayout llPhone;  //地图模式

    private TextView tvPhone;  //地图模式

    private FrameLayout flDetail;  //地图模式

    @ViewInject(R.id.ll_markeview)
    private LinearLayout ll_markeview; //地图模式

    private ImageView ivImage; //地图模式

    private Gson mGson;

    /**
     * Flipped between 0 and 1 by the right title button in onClick, which also swaps the button
     * icon.
     */
    private int state = 0;    //0是列表模式，1是地图模式

    /**
     * Copied from the saved position in initView; initMap centres the camera on them and getData
     * and doSearchQuery use them as the search centre, so they stay 0.0 until initView runs.
     */
    private double  lat, lng;//当前纬度 当前经度

    private double  selfLat = 0, selfLon = 0;

    private LatLng selfLatLng,mLatLng;

    /**
     * initView measures distance from the saved position to this fixed point.
     */
    private double pzhLat = 26.608158, pzhLong = 101.724102;//固定参考点的纬度、经度
    private LatLng pzhLatLng;

    private int total;   //数据总数

    /**
     * Set in initView as the metres from calculateLineDistance divided by 1000, so 12345 m is
     * stored as 12.345.
     */
    private double distance = 0;//坐标距离，单位km;

    private boolean isState = false;  //是否状态开启

    private String  type = "scenery";   //资源类型，默认是景点

    private List<NearResource> nearList = new ArrayList<NearResource>();//一级列表资源

    /**
     * Read when markers are created, both by addMarkerToMap and by onPoiSearched, so a filter
     * change affects only markers added afterwards; the same holds for markerIcon.
     */
    private String markerTitle="景点信息";

    private  int markerIcon= R.mipmap.poi_marker_pressed;

    /**
     * Created on the first call to popBottomWindow2 and reused after that; until then it and
     * nearPopup are null, which is why dissmisPupupWindow checks for null.
     */
    private View contentView = null;  //地图选点 弹出界面View

    private DialogPopup nearPopup=null;//地图选点, 弹出界面

    private PoiSearch poiSearch;//poi搜索

    private Marker detailMarker;//显示详情的Marker

    private Marker mlastMarker;

    /**
     * Kept so onPoiSearched can ignore results that don't belong to the latest query issued by
     * doSearchQuery.
     */
    private PoiSearch.Query query;

    /**
     * Indexed by marker snippets: onMarkerClick parses a snippet and looks the POI up here. It
     * stays null until the first matching search result arrives.
     */
    private List<PoiItem> poiItems;

    private PoiResult poiResult; // poi返回的结果

    private  int currentPage=0;    //当前页面，从0开始计数

    /**
     * Replaced in doSearchQuery by the current lat/lng before each search, so this starting value
     * is not the centre the search uses.
     */
    private LatLonPoint lp = new LatLonPoint(39.993167, 116.473274);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initMap because it fills lat and lng, which initMap uses to
        // centre the camera.
        initView();
        initMap(savedInstanceState);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated without a parent, so it is not attached to any view here.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        rgNearFilter.setVisibility(View.GONE);
        ibRight.setVisibility(View.INVISIBLE);
    }


    public void initView() {
        Log.e("initView---Start");
        viewAnimatorTitle.setDisplayedChild(1);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageResource(R.mipmap.list_map);
        tvTitle.setText("附近");
        rgNearFilter.setOnCheckedChangeListener(this);
        // parseDouble throws if the stored string is null or not numeric, so a position must
        // already be saved under these keys when this screen opens.
        selfLat = Double.parseDouble(SpFile.getString("lastLat"));
        selfLon = Double.parseDouble(SpFile.getString("lastLng"));
        selfLatLng = new LatLng(selfLat, selfLon);
        pzhLatLng = new LatLng(pzhLat, pzhLong);
        // calculateLineDistance returns metres; dividing by 1000 stores kilometres.
        distance = AMapUtils.calculateLineDistance(selfLatLng, pzhLatLng) / 1000;
        Log.e(distance+"");
        lat = selfLat;
        lng = selfLon;
        // Starts the keyword search from the launching intent's "key" extra around the saved
        // position; the results arrive later in onPoiSearched.
        doSearchQuery(getIntent().getStringExtra("key"));
    }

    @Event({R.id.include_title_ib_left, R.id.include_title_ib_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.include_title_ib_right:
                // Each tap flips state and swaps the icon between list_map and list_list.
                if (state == 0) {
                    state = 1;
                    ibtnRight.setImageResource(R.mipmap.list_list);
                    Log.e("跳转地图");
                } else if (state == 1) {
                    state = 0;
                    ibtnRight.setImageResource(R.mipmap.list_map);
                    Log.e("跳转列表");
                }
                break;
        }
    }

    /*
   *----------------------------------------------------------------地图开始 -----------------------------------------------
   */
    //初始化地图
    public void initMap(Bundle saveedInstanceState) {
        Log.e("initMap---Start");
        // The MapView must receive onCreate before getMap is used; onResume, onPause, onDestroy
        // and onSaveInstanceState are forwarded to it further down.
        mapView.onCreate(saveedInstanceState); // 管理Map的生命周期
        // The guard makes the camera and listener setup run only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(lat + "-->" + lng);
            LatLng marker1 = new LatLng(lat, lng);
            // Two separate camera moves: the first recentres the map, the second sets zoom level
            // 10 and leaves the centre as it is.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(true); // 设置是否有缩放按钮
        }
    }

    private void  getData(){
            // Clearing first removes every marker, including those placed by onPoiSearched, before
            // the nearby resources are drawn.
            aMap.clear();
            // Asks for nearby resources of the current type around lat/lng; the empty strings and
            // "5" are passed to RequestData as they stand.
            RequestData.getResourceNearByLatLng(type, "", "", "5", lat + "", lng + "", new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    // Returning false means the cached response is not accepted as the result.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    // The list is emptied before parsing, so a response with no rows still drops
                    // the previous items.
                    nearList.clear();
                    Log.e(result);
                    // Only the "rows" array is read. If it is missing or empty, the user gets a
                    // no-data toast and no markers are added.
                    JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                    if (array != null && array.size() > 0) {
                        //设置附近翻页包含的内容
                        for (int i = 0; i < array.size(); i++) {
                            mGson = new Gson();
                            NearResource resource = mGson.fromJson(array.getString(i), NearResource.class);
                            nearList.add(resource);
                        }
                        // The adapter is built once with the saved position and the shared
                        // nearList; later responses refill that same list and only notify the
                        // adapter.
                        if (adapter == null) {
                            adapter = ResourceAdapter.getNearSourceAdapter(RobotMapActivity.this, selfLatLng, nearList);
                            adapter.setType(type);
                        } else {
                            adapter.setType(type);
                            adapter.notifyDataSetChanged();
                        }
                        addMarkerToMap(nearList);
                    } else {
                        ShowToast.showText("暂无数据");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("error");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.e("cancel");

                }

                @Override
                public void onFinished() {
                    Log.e("finished");
                    // onFinished runs after success, error or cancellation, so the loading dialog
                    // is hidden in every case.
                    RequestData.hideDialog();
                }
            });
        }

    //通过循环往地图添加点
    private void addMarkerToMap(List<NearResource> datas) {
        // j counts only the markers actually added, so snippets number the drawn markers, not
        // positions in datas. If item 1 of three has an unparsable longitude, items 0 and 2 get
        // snippets 0 and 1.
        int j = 0;
        for (NearResource nearResource : datas) {
            double xlat;
            double xlng;
            try {
                xlat = Double.parseDouble(nearResource.getLatitude());//纬度
                xlng = Double.parseDouble(nearResource.getLongitude());  //经度
                // Only a positive longitude is drawn; a zero or negative one skips the item, as
                // does a coordinate that fails to parse.
                if (xlng > 0) {
                } else {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            // Anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate; the icon and
            // title come from the current filter.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .position(new LatLng(xlat, xlng)).title(markerTitle)
                    .snippet(j+"")
                    .draggable(true).icon(BitmapDescriptorFactory.fromResource(markerIcon)));
            j=j+1;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker this class adds carries a numeric snippet, so parseInt succeeds, and the
        // number is used as an index into poiItems.
        int index=Integer.parseInt(marker.getSnippet());
        Log.e(index+"***************");
        // 自身位置的标记记录的是个数，不对应任何poi
        if (poiItems == null || index < 0 || index >= poiItems.size()) {
            return true;
        }
        // The detail panel is filled first and then made visible; returning true consumes the
        // click.
        popBottomWindow(poiItems.get(index));
        ll_markeview.setVisibility(View.VISIBLE);
       return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here keeps the previous type, title and icon but still reloads.
        switch (checkedId) {
            case R.id.near_filter_scenery:
                type = "scenery";
                markerTitle = "景点信息";
                markerIcon = R.mipmap.scenic_spot;
                Log.e("景点");
                break;
            case R.id.near_filter_food:
                type = "dining";
                markerTitle = "美食信息";
                markerIcon = R.mipmap.food;
                Log.e("美食");
                break;
            case R.id.near_filter_hotel:
                type = "hotel";
                markerTitle = "酒店信息";
                markerIcon = R.mipmap.hotel;
                Log.e("酒店");
                break;
            case R.id.near_filter_shopping:
                type = "shopping";
                markerTitle = "购物信息";
                markerIcon = R.mipmap.shopping;
                Log.e("购物");
                break;
            case R.id.near_filter_joy:
                type = "recreation";
                markerTitle = "娱乐信息";
                markerIcon = R.mipmap.entertainment;
                Log.e("娱乐");
                break;
        }
        // Every check change reloads, which also clears the POI search markers from the map.
        getData();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    //--------------------------------------系统方法（地图）-----------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The bottom tab area is shown only while the activity is in the foreground; onPause hides
        // it again.
        viewAnimatorTab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the map release its resources along with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();
        viewAnimatorTab.setVisibility(View.GONE);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void popBottomWindow2(final PoiItem nearResource) {

        // Views are inflated and looked up only on the first call; later calls reuse the same
        // popup and only rebind content and listeners.
        if (contentView==null){
            contentView=LayoutInflater.from(this).inflate(R.layout.item_near_map, null);
            llPhone = (LinearLayout) contentView.findViewById(R.id.ll_near_map_phone);
            tvName = (TextView) contentView.findViewById(R.id.tv_near_map_name);
            tvPhone = (TextView) contentView.findViewById(R.id.tv_near_map_phone);
            tvAddress = (TextView) contentView.findViewById(R.id.tv_near_map_address);
            flDetail = (FrameLayout) contentView.findViewById(R.id.fl_near_img);
            ivGoHere = (ImageView) contentView.findViewById(R.id.iv_near_map_go);
            ivImage = (ImageView) contentView.findViewById(R.id.iv_near_img);
            //弹出的View 宽度填满、高度包裹内容    点击外侧可以取消PupupWindow
            nearPopup = new DialogPopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //做一个最简单的动画效果
            nearPopup.setAnimationStyle(R.style.add_content_dialog);

            nearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        }

        // When Utils.isnotNull rejects a field, "-" is shown instead.
        tvName.setText(Utils.isnotNull(nearResource.getTitle()) ? nearResource.getTitle() : "-");
        tvPhone.setText(Utils.isnotNull(nearResource.getTel()) ? nearResource.getTel() : "-");
        tvAddress.setText(Utils.isnotNull(nearResource.getSnippet()) ? nearResource.getSnippet() : "-");
        // Loads the image found via the POI's website value through Utils.isHTTPImage, with corner
        // radius 10, and shows default_list on failure.
        Glide.with(this).load(Utils.isHTTPImage(nearResource.getWebsite()))
                .transform(new GlideRoundTransform(this, 10))
                .error(R.mipmap.default_list)
                .into(ivImage);
        ivGoHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //高德地图
                //页面跳转
                if (!IApplication.gethaveNet(RobotMapActivity.this)){
                    ShowToast.showText("网络错误，无法进行导航操作");
                }else {
                    Bundle bundle2 = new Bundle();
                    // The destination goes out as "latitude,longitude", for example "26.6,101.7",
                    // and the address goes under endAddr, with a fixed label as fallback.
                    bundle2.putString("endPoints", nearResource.getLatLonPoint().getLatitude() + "," + nearResource.getLatLonPoint().getLongitude());
                    bundle2.putString("endAddr", Utils.isnotNull(nearResource.getSnippet()) ? nearResource.getSnippet() : "目的地");
                    Utils.hrefActivity(RobotMapActivity.this, new zRouteActivity(), bundle2,0);
                }
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the POI's own phone value, not the displayed text.
                Utils.justCall(nearResource.getTel());
            }
        });

        // Works as a toggle: a call while the popup is showing only closes it, so new content
        // appears only on the next call.
        if (nearPopup.isShowing()) {
            nearPopup.dismiss();//之前隐藏
        } else {
            nearPopup.showAtLocation(llNear,Gravity.BOTTOM,0,0);
        }
    }


    /**
     * Unlike popBottomWindow2, this looks up the views in the activity layout on every call and
     * only binds data; onMarkerClick makes ll_markeview visible afterwards. It writes to the same
     * view fields that popBottomWindow2 fills.
     */
    public void popBottomWindow(final PoiItem nearResource){
        llPhone = (LinearLayout) findViewById(R.id.ll_near_map_phone);
        tvName = (TextView) findViewById(R.id.tv_near_map_name);
        tvPhone = (TextView) findViewById(R.id.tv_near_map_phone);
        tvAddress = (TextView) findViewById(R.id.tv_near_map_address);
        flDetail = (FrameLayout) findViewById(R.id.fl_near_img);
        ivGoHere = (ImageView) findViewById(R.id.iv_near_map_go);
        ivImage = (ImageView) findViewById(R.id.iv_near_img);

        tvName.setText(Utils.isnotNull(nearResource.getTitle()) ? nearResource.getTitle() : "-");
        tvPhone.setText(Utils.isnotNull(nearResource.getTel()) ? nearResource.getTel() : "-");
        tvAddress.setText(Utils.isnotNull(nearResource.getSnippet()) ? nearResource.getSnippet() : "-");
        Glide.with(this).load(Utils.isHTTPImage(nearResource.getWebsite()))
                .transform(new GlideRoundTransform(this, 10))
                .error(R.mipmap.default_list)
                .into(ivImage);
        // The click listeners are replaced on each call, so they act on the POI shown most
        // recently.
        ivGoHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //高德地图
                //页面跳转
                if (!IApplication.gethaveNet(RobotMapActivity.this)){
                    ShowToast.showText("网络错误，无法进行导航操作");
                }else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("endPoints", nearResource.getLatLonPoint().getLatitude() + "," + nearResource.getLatLonPoint().getLongitude());
                    bundle2.putString("endAddr", Utils.isnotNull(nearResource.getSnippet()) ? nearResource.getSnippet() : "目的地");
                    Utils.hrefActivity(RobotMapActivity.this, new zRouteActivity(), bundle2,0);
                }
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.justCall(nearResource.getTel());
            }
        });
    }

    /**
     * nearPopup exists only after popBottomWindow2 has run, hence the null check.
     */
    private void dissmisPupupWindow() {
        if (nearPopup != null)
            nearPopup.dismiss();
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key) {
        query = new PoiSearch.Query(key, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Only page 0, with up to 20 items, is requested, and onPoiSearched reads just that page.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码

        // The search centre is rebuilt from lat/lng on each call, so it follows the position
        // loaded in initView.
        lp = new LatLonPoint(lat, lng);
        if (lp != null) {
            // A new PoiSearch is made for each query with this activity as its listener, so
            // results come back in onPoiSearched.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以lp点为圆心，其周围5000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法,返回结果的方法，返回搜索测结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only result code 0 is handled; other codes and null results leave the map unchanged.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Comparing with the stored query drops results of an older search that arrive
                // after a newer one was started.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    // Centres on the saved position at zoom 18, tilt 0 and bearing 30 degrees,
                    // replacing the zoom 10 set in initMap.
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(selfLatLng, 18f, 0, 30)));
                    //中心点
                    aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1.0f)
                            .position(selfLatLng)
                            .title(markerTitle)
                            .snippet(poiItems.size()+"")//内容  为了 记录 个数
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.point4)));
                    // Snippet i equals the item's index in poiItems, which onMarkerClick relies on
                    // to find the tapped POI.
                    for (int i = 0; i < poiItems.size(); i++) {
                        aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 1.0f)
                                .position(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()))
                                .title(markerTitle)
                                .snippet(i+"")//内容
                                .draggable(true)
                                .icon(BitmapDescriptorFactory.fromResource(markerIcon)));
                    }
                    if (poiItems != null && poiItems.size() > 0) {
                        whetherToShowDetailInfo(false);
                        if (mlastMarker != null) {
                        }
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {//搜索不到，且包含备选的城市信息
                    }
                }
            }
        }
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    //是否显示底部弹出布局
    private void whetherToShowDetailInfo(boolean isToShow) {

    }

}
