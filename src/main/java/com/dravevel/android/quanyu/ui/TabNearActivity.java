/*
 * Shows nearby resources of one category, such as scenery, dining, hotels, shopping or recreation,
 * either as a pull-to-refresh list or as map markers. The title bar's right button switches
 * between the two views. At start the last stored position is compared with the station
 * coordinates held in IApplication: within 35 km the search centers on the stored position, and
 * otherwise a dialog asks whether to center on the station instead. getData refills the shared
 * nearList and redraws markers whose snippet holds each item's list index, which onMarkerClick
 * uses to open the bottom info panel. Filter changes and pull-down refreshes both call getData
 * again.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.dravevel.android.helps_gdmap.CompleteFuncData;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideRoundTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.DialogPopup;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 身边游界面
 */
@ContentView(R.layout.activity_tab_near)
public class TabNearActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, PullDownView.OnPullDownListener {

    // 页面控件
    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;                            // 标题
    @ViewInject(R.id.include_title_ib_right)
    private ImageButton ibtnRight;                 // 切换为地图视图
    @ViewInject(R.id.include_title_va_right)
    private ViewAnimator viewAnimatorTitle;    // 标题栏控件容器
    @ViewInject(R.id.rg_near_filter)
    private RadioGroup rgNearFilter;                     // 附近模块的分类
    @ViewInject(R.id.amap_near_list)
    private MapView mapView;                             // 地图
    @ViewInject(R.id.ll_markeview)
    private LinearLayout ll_markeview;         //地图下角界面
    @ViewInject(R.id.near_list_layout)
    private LinearLayout near_list_layout;           //list外层的容器
    @ViewInject(R.id.ll_near)
    private LinearLayout llNear;
    private AMap aMap;
    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;


    // 地图相关
    private LatLng mLatLng;
    private LatLng selfLatLng;                       // 当前位置
    private LatLng pzhLatLng;                        // 站点位置
    private double lat, lng;                         // 中心点经纬度

    //控件
    private ImageView ivImage;                       //景区图片
    private TextView tvName;                        //景区名字
    private TextView tvPhone;                         //景区电话
    private TextView tvAddress;                       //景区地址
    private LinearLayout llPhone;
    private ImageView ivGoHere;                     //去这里
    private ScrollOverListView mListView;              //listView
    private CommonAdapter<NearResource> adapter;
    private Gson mGson;
    private LinearLayout llFooter;                                   //暂无数据
    private DecimalFormat decimalFormat;
    private FrameLayout flDetail;                             //进入详情界面的容器
    private int total;
    /**
     * Starts at 1 because onCreate opens on the list. Each click of the right button flips it, and
     * the matching child is shown.
     */
    private int state = 1;                                 //0表示地图1表示列表
    private double selfLat = 0.0;                       // 当前经纬度
    private double selfLon = 0.0;
    private double pzhLat = 26.608158;                  // 攀枝花经纬度
    private double pzhLong = 101.724102;
    private double distance = 0.0;
    private boolean isState = false;                     //记录当前是否在站点范围内
    private String type = "scenery"; // 附近分类
    private List<NearResource> nearList = new ArrayList<>();//附近资源的集合
    private String markerTitle = "景点信息";                        // mark的类别
    private int markerIcon = R.mipmap.scenic_spot;
    private View contentView = null;
    private DialogPopup nearPopup = null;
    /**
     * Records the last map or list child so onResume can restore it after onPause has hidden
     * everything with child 2.
     */
    private int currentChild = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView calls aMap.moveCamera and aMap is only
        // assigned here.
        initMap(savedInstanceState);
        initView();
        ibLeft.setVisibility(View.INVISIBLE);
        // Inflated once and kept, so getData can append it when there are no results and remove it
        // the next time.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        mListView = (ScrollOverListView) pullDownView.getListView();
        // Runs after mListView is assigned, because it sets the list adapter. It also runs after
        // initView, so the adapter receives a non-null selfLatLng.
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            adapter = ResourceAdapter.getNearSourceAdapter(this, selfLatLng, nearList);
            adapter.setType(type);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * 添加地图和列表显示界面
     */
    public void setMapViewVisible(int child) {
        // Child 0 shows the map but leaves ll_markeview as it was, so an open info panel stays
        // visible. Child 2 hides every part without updating currentChild.
        if (child == 0) {
            currentChild = 0;
            mapView.setVisibility(View.VISIBLE);
            near_list_layout.setVisibility(View.GONE);
        } else if (child == 1) {
            currentChild = 1;
            mapView.setVisibility(View.GONE);
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.VISIBLE);
        } else if (child == 2) {
            mapView.setVisibility(View.GONE);
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面控件
     */
    public void initView() {
        Log.e("initView---Start");
        setMapViewVisible(1);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageResource(R.mipmap.list_map);
        tvTitle.setText("身边游");
        rgNearFilter.setOnCheckedChangeListener(this);
        // Double.parseDouble throws if the stored value is null or not numeric, so a stored
        // position must already exist.
        selfLat = Double.parseDouble(SpFile.getString("lastLat"));
        selfLon = Double.parseDouble(SpFile.getString("lastLng"));
        selfLatLng = new LatLng(selfLat, selfLon);
        if (Utils.isnotNull(IApplication.lat)) {
            pzhLatLng = new LatLng(Double.valueOf(IApplication.lat), Double.valueOf(IApplication.lng));
            // calculateLineDistance gives metres, and dividing by 1000 gives kilometres. For
            // example, 12,500 m becomes 12.5 km, which is inside the 35 km limit below.
            distance = AMapUtils.calculateLineDistance(selfLatLng, pzhLatLng) / 1000.0F;
            Log.e(distance + "");
            lat = selfLat;
            lng = selfLon;
            // Inside the limit the camera moves to the station, but lat and lng keep the stored
            // position, so the query is centered on the user.
            if (distance >= 35) {
                Log.e("不在攀枝花境内");
                isState = false;
            } else {
                isState = true;
                Log.e("在攀枝花境内");
                pullDownView.autoRefresh();
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(pzhLatLng));
                getData();
            }

            if (!isState) {
                // The callback gets "1" to recenter lat, lng and the camera on the station before
                // loading, or "0" to load around the stored position. Any other value loads
                // nothing.
                ShowDialog.showDialog(TabNearActivity.this, "", "系统检测到你并未在" + Constant.CITY + "\n是否切换到" + Constant.CITY + "?", new CompleteFuncData() {
                    @Override
                    public void success(String s) {
                        Log.e(s + "1111");
                        if ("1".equals(s)) {
                            if (Utils.isnotNull(IApplication.lat)) {
                                lat = Double.valueOf(IApplication.lat);
                                lng = Double.valueOf(IApplication.lng);
                                LatLng mLat = new LatLng(lat, lng);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLat));
                                pullDownView.autoRefresh();
                                getData();
                            } else {
                                ShowToast.showText("请传入站点经纬度信息");
                            }
                        } else if ("0".equals(s)) {
                            pullDownView.autoRefresh();
                            getData();
                        }
                    }
                });
            }
        }else{
            // Without station coordinates no request is sent, so the list stays empty until a
            // filter change or a pull-down.
            ShowToast.showText("请传入站点经纬度信息");
        }

    }

    @Event({R.id.include_title_ib_left, R.id.include_title_ib_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.include_title_ib_right:
                // State 1 switches to 0 and shows the map (child 0) with the list icon. State 0
                // switches back to the list (child 1).
                if (state == 0) {
                    state = 1;
                    ibtnRight.setImageResource(R.mipmap.list_map);
                    setMapViewVisible(1);
                    Log.e("跳转地图");
                } else if (state == 1) {
                    state = 0;
                    ibtnRight.setImageResource(R.mipmap.list_list);
                    setMapViewVisible(0);
                    Log.e("跳转列表");
                }
                break;
        }
    }

    /**
     * 地图初始化
     */
    public void initMap(Bundle savedInstanceState) {
        Log.e("initMap---Start");
        // The MapView must receive onCreate before getMap. At this point lat and lng are still
        // 0.0, so the first camera position is (0, 0) at zoom 12 until initView moves it.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(lat + "-->" + lng);
            LatLng ll = new LatLng(lat, lng);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    /**
     * 根据当前的选中的类型 从后台获取对应的数据
     */

    private void getData() {
        // Old markers are cleared first so that the redrawn markers' snippet indices match the
        // refilled nearList.
        if (aMap != null) aMap.clear();
        // Scenery searches use radius "15" and every other category uses "5".
        String radius="5";
        if(type.equals("scenery")){radius="15";   }
        RequestData.getResourceNearByLatLng(type, "", "", radius, "" + lat, "" + lng, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("身边游模块的JSON数据==>" + s);
                // The list is cleared and refilled in place, then the adapter is notified. The
                // footer left by an earlier empty result is removed.
                nearList.clear();
                mListView.removeFooterView(llFooter);
                Log.e(s);
                // Items are read from the "rows" array. A missing or empty array falls through to
                // the no-data branch.
                JSONArray jsonArray = JSONObject.parseObject(s).getJSONArray("rows");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        mGson = new Gson();
                        NearResource resource = mGson.fromJson(jsonArray.getString(i), NearResource.class);
                        nearList.add(resource);
                    }
                    if (adapter == null) {
                        adapter = ResourceAdapter.getNearSourceAdapter(TabNearActivity.this, selfLatLng, nearList);
                        adapter.setType(type);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.setType(type);
                        adapter.notifyDataSetChanged();
                    }
                    // Markers are added only after nearList is complete, so every snippet index
                    // points at a loaded item.
                    addMarkerToMap(nearList);
                    mListView.removeFooterView(llFooter);
                    // With results, the pull view's own footer shows its no-data state and loading
                    // more is turned off.
                    pullDownView.setShowFooter();
                    pullDownView.setFootviewNoData();
                    pullDownView.setEnableMore(false);
                } else {
                    // With no results, the markers and nearList are already empty. The pull footer
                    // is hidden and the no-data layout is appended to the list.
                    pullDownView.setHideFooter();
                    pullDownView.setEnableMore(true);
                    mListView.addFooterView(llFooter);
                    ShowToast.showText("暂无数据");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("error");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("cancel");
            }

            @Override
            public void onFinished() {
                Log.e("finished");
                // onFinished runs after success, error or cancel, so the refresh indicator always
                // stops.
                pullDownView.RefreshComplete();
            }
        });
    }

    /**
     * 向地图中添加mark，snippet 保存资源在列表中的位置
     *
     * @param datas
     */
    private void addMarkerToMap(List<NearResource> datas) {
        // j counts every item, including items that are skipped. A marker's snippet is therefore
        // its index in datas, even when earlier entries have no marker. For example, if item 0 has
        // a bad latitude, the marker for item 1 still gets snippet "1".
        double xlat = 0;
        double xlng = 0;
        int j = 0;
        for (NearResource d : datas) {
            try {
                xlat = Double.parseDouble(d.getLatitude());
                xlng = Double.parseDouble(d.getLongitude());
                // Entries with a zero or negative longitude get no marker. Entries whose
                // coordinates fail to parse are skipped by the catch, and j is still incremented
                // after it.
                if (xlng > 0) {
                    // The anchor (0.5, 1) puts the bottom center of the icon on the point. The
                    // title and icon come from the current filter.
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).position(new LatLng(xlat, xlng)).title(markerTitle).snippet(j + "")
                            .draggable(true).icon(BitmapDescriptorFactory.fromResource(markerIcon)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            j += 1;

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet is the nearList index written by addMarkerToMap. Returning true marks the
        // click as handled.
        int index = Integer.parseInt(marker.getSnippet());
        Log.e(index + "***************");
        popBottomWindow(nearList.get(index));
        ll_markeview.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 根据类型进行分类标记
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // An unrecognized id keeps the previous type, icon and title, but the data is still
        // fetched again below.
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
        // Scrolls back to the top before the new category's data replaces the list.
        mListView.setSelection(0);
        pullDownView.autoRefresh();
        getData();
    }

    /**
     * 处理地图的触摸点击事件
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * 返回到前台时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Brings back the map or list view that onPause hid.
        setMapViewVisible(currentChild);
    }

    /**
     * Activity销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // While paused, the map, the info panel and the list are all hidden.
        setMapViewVisible(2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 地图下角的信息展示
     *
     * @param nearResource
     */
    private void popBottomWindow(final NearResource nearResource) {
        // The panel's views are looked up again and refilled on every marker click. Empty fields
        // show "-". Each listener is replaced so that it captures the resource that was just
        // clicked.
        llPhone = (LinearLayout) findViewById(R.id.ll_near_map_phone);

        tvName = (TextView) findViewById(R.id.tv_near_map_name);
        tvPhone = (TextView) findViewById(R.id.tv_near_map_phone);
        tvAddress = (TextView) findViewById(R.id.tv_near_map_address);
        flDetail = (FrameLayout) findViewById(R.id.fl_near_img);

        //控件添加数据

        ivGoHere = (ImageView) findViewById(R.id.iv_near_map_go);
        ivImage = (ImageView) findViewById(R.id.iv_near_img);
        tvName.setText(Utils.isnotNull(nearResource.getName()) ? nearResource.getName() : "-");
        tvPhone.setText(Utils.isnotNull(nearResource.getPhone()) ? nearResource.getPhone() : "-");
        tvAddress.setText(Utils.isnotNull(nearResource.getAddress()) ? nearResource.getAddress() : "-");
        // The logo is loaded with a corner radius of 10, and default_list is shown if loading
        // fails.
        Glide.with(this).load(Utils.isHTTPImage(nearResource.getLogosmall())).transform(new GlideRoundTransform(this, 10)).error(R.mipmap.default_list).into(ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a detail page only for scenery, dining and hotel, using the category
                // selected at the time of the click. Other categories show a "no details" toast.
                if ((type.equals("scenery") || type.equals("dining") || type.equals("hotel"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("id", nearResource.getId());
                    Utils.href2Page(SceneryDetailActivity.class, bundle);
                } else {
                    Toast.makeText(TabNearActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ivGoHere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Route planning needs a network connection, so without one the page shows a toast
                // and does nothing else.
                if (!IApplication.gethaveNet(TabNearActivity.this)) {
                    ShowToast.showText("网络错误，无法进行导航操作");
                    return;
                }
                Bundle bundle = new Bundle();
                // The destination is passed as a "latitude,longitude" string, and the address
                // falls back to "目的地" when empty.
                bundle.putString("endPoints", nearResource.getLatitude() + "," + nearResource.getLongitude());
                bundle.putString("endAddr", Utils.isnotNull(nearResource.getAddress()) ? nearResource.getAddress() : "目的地");
                Utils.hrefActivity(TabNearActivity.this, new zRouteActivity(), bundle,0);
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.justCall(nearResource.getPhone());
            }
        });
    }

    /**
     * 关闭Popup
     */
    private void dissmisPupupWindow() {
        // Dismisses the popup only when one has been set.
        if (nearPopup != null) {
            nearPopup.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads the whole result set for the current category and center.
        getData();
    }

    @Override
    public void onMore() {
    }

}
