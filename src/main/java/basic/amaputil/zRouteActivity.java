/*
 * Plans a route between a start and an end point on an AMap map, by bus, car or on foot. The end
 * point comes from the "endPoints" and "endAddr" intent extras. The start point comes from the
 * static ALocation.mAMapLocation if it is set, otherwise from location messages posted to handler.
 * Text in either field that does not match a known point is resolved by a POI keyword search,
 * whose results are offered in a pick-list dialog. Bus routes go through RouteSearch and are drawn
 * in onBusRouteSearched, while driving and walking routes go through AMapNavi, whose listener
 * draws the planned path. isCalculate records whether a route is ready; it gates the navigation
 * button and stops later location results from restarting the search.
 */
package basic.amaputil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.amaputil.tts.TTSController;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself every map, search, click and radio-group listener it uses, so
 * registerListener and init simply pass this.
 */
public class zRouteActivity extends Activity implements
		AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AMap.OnMapLoadedListener {

	private MapView mapView;
	/**
	 * aMap and mAmap are both obtained from mapView.getMap(), in init and initView respectively.
	 */
	private AMap aMap;
    private ImageButton startImageButton,endImageButton;
    private Button routeSearchImagebtn,btnNavi;
    private EditText startTextView,endTextView;
    public ArrayAdapter<String> aAdapter;
    private String strStart,strEnd;
    
    private BusRouteOverlay routeOverlay;

	private Marker startMk;
	private Marker targetMk;

	private ProgressDialog progDialog = null;
	/**
	 * Both queries are kept so that onPoiSearched can tell, by equals, whether a result answers
	 * the start search or the end search.
	 */
	private PoiSearch.Query startSearchQuery,endSearchQuery;
	private RouteSearch routeSearch;

	private WalkRouteResult walkRouteResult;
	private RelativeLayout rlTitle;
	private RouteOverLay mRouteOverLay;
	private AMap mAmap;
	private AMapNavi mAmapNavi;
	private AMapNaviPath naviPath;
	private boolean mIsMapLoaded = false;
	private AMapNaviListener mAmapNaviListener;
	/**
	 * Each list holds one point at most; it is cleared and refilled before every drive or walk
	 * calculation. mWayPoints is never filled here, so it reaches AMapNaviUtil.Navi empty.
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	/**
	 * The value is 0 for driving and 1 for walking, set in onCheckedChanged and passed to
	 * AMapNaviUtil.Navi.
	 */
	private int naviType = 0;
	/**
	 * Set to true when a drive or walk calculation is accepted, a bus route arrives, or a POI end
	 * pick hands off to AMapNaviUtil.Navi. Set back to false by onCalculateRouteFailure and by
	 * mHandler message -1.
	 */
	private boolean isCalculate = false;

	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;

	private int busMode = 0;// 公交默认模式
	private int drivingMode = 0;// 驾车默认模式
	private int walkMode = 0;
	private int routeType=2;//公交、驾车、步行，默认为驾车2,

	/**
	 * A null point means the matching text field still has to be resolved by a POI search.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	/**
	 * At most one of these flags is true at a time; it decides which marker the next map tap
	 * creates.
	 */
	private boolean isClickStart = false;
	private boolean isClickTarget = false;
	private String strCityCode="";
	/**
	 * strAddr and strEndAddr hold the text last written into the start and end fields for an
	 * already-resolved point. While a field still equals its value, the POI search for that side
	 * is skipped.
	 */
	private String strAddr="";
	private String strEndAddr="";
	/**
	 * The value is a colour resource id applied to the title bar. It defaults to R.color.main when
	 * the intent has no "bgColor".
	 */
	private int mBgColor=R.color.main;
	private RadioGroup radioGroup=null;
	/**
	 * These are temporaries used only by the swap button in onClick.
	 */
	private String strChangeAddr="";
	private LatLonPoint changePoint=null;


	//定位要素
	private AMapLocation aMapLocation = null;
	private ALocation location = null;

	/**
	 * Receives location results from the ALocation started in onCreate; both what codes store
	 * msg.obj as the current location. Any other what code still runs afterLocation, using the
	 * previous location.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -963:
					aMapLocation = (AMapLocation) msg.obj;
					break;
				case 963:
					aMapLocation = (AMapLocation) msg.obj;
					break;
			}
			// Location results are applied only while no route has been calculated. Once
			// calculateDriveRoute or calculateWalkRoute reports success, or a bus route is found,
			// later location messages update aMapLocation but no longer overwrite the start field
			// or start a new search.
			if(!isCalculate){
				afterLocation();
			}
		}
	};

	/**
	 * Copies the city code and address into the start field, then chooses the next step. If the
	 * end point is unresolved but end text exists, or both points are set, searchRoute runs. For
	 * example, endPoints "0.0,0.0" with endAddr "Station" leaves endPoint null, so searchRoute
	 * POI-searches "Station". With no end text, RouteHelpDialog is shown instead.
	 */
	private void afterLocation(){
		if (aMapLocation != null) {
			strCityCode = aMapLocation.getCityCode();
			strAddr = aMapLocation.getAddress();
			startTextView.setText(strAddr);
			startPoint = new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude());
			if (startPoint == null) {
				showToast("\u5b9a\u4f4d\u51fa\u9519\uff0c\u8bf7\u5148\u8bbe\u7f6e\u8d77\u70b9\uff01");
			}
			else if(endPoint==null&&!"".equals(strEndAddr)) {
				searchRoute();
			}
			else if(startPoint!=null&&endPoint!=null){
				searchRoute();
			}else {
				RouteHelpDialog.showDialog(this);
			}
		}else{
			showToast("\u5b9a\u4f4d\u51fa\u9519\uff0c\u8bf7\u5148\u8bbe\u7f6e\u8d77\u70b9\uff01");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// mapView.onCreate must run before init, because init reads mapView.getMap(). init must
		// run before afterLocation, because afterLocation writes to startTextView.
		super.onCreate(bundle);
		setContentView(R.layout.z_route_activity);
		mapView = (MapView) findViewById(R.id.z_route_map_bus);
		mapView.onCreate(bundle);// 此方法必须重写
		init();
		initNaviView(bundle);

		if(ALocation.mAMapLocation != null){
			this.aMapLocation = ALocation.mAMapLocation;
			afterLocation();
		}else{
			// With no cached location, the result arrives asynchronously through handler, which
			// then calls afterLocation.
			location = new ALocation(this,mapView);
			location.deActivate();
			location.initLocation(handler);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The city code scopes the POI and bus searches; afterLocation later overwrites it with
		// the located city.
		strCityCode = getIntent().getStringExtra("cityCode");
		strEndAddr = getIntent().getStringExtra("endAddr");
		mBgColor= getIntent().getIntExtra("bgColor", R.color.main);
		String strEndPoint = getIntent().getStringExtra("endPoints");
		// The extra must be present and in "latitude,longitude" order. For example, "39.9,116.4"
		// gives latitude 39.9 and longitude 116.4. A single value, or exactly "0.0,0.0", leaves
		// endPoint null so that the end text is POI-searched.
		String[] endpoints = strEndPoint.split(",");
		if(endpoints.length>=2&&!strEndPoint.equals("0.0,0.0")){
			endPoint =new LatLonPoint(Double.parseDouble(strEndPoint.split(",")[0]),Double.parseDouble(strEndPoint.split(",")[1]));
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
		}

		rlTitle=(RelativeLayout) findViewById(R.id.rl_route_map);
		rlTitle.setBackgroundResource(mBgColor);
		btnNavi=(Button) findViewById(R.id.ib_route_map_navi);

		radioGroup = (RadioGroup) findViewById(R.id.rg_route_map);
		radioGroup.setOnCheckedChangeListener(this);

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		startTextView=(EditText) findViewById(R.id.autotextview_roadsearch_start);
		endTextView=(EditText) findViewById(R.id.autotextview_roadsearch_goals);
		endTextView.setText(strEndAddr);
		startImageButton=(ImageButton) findViewById(R.id.imagebtn_roadsearch_startoption);
		startImageButton.setOnClickListener(this);
		endImageButton=(ImageButton) findViewById(R.id.imagebtn_roadsearch_endoption);
		endImageButton.setOnClickListener(this);
		routeSearchImagebtn=(Button) findViewById(R.id.imagebtn_roadsearch_search);
		routeSearchImagebtn.setOnClickListener(this);
	}

	/**
	 * 初始化AMapNav
	 */
	private void initNaviView(Bundle savedInstanceState) {
		// TTSController is set as the navigation listener here; onResume later passes
		// getAMapNaviListener to the same setter.
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);

		initView();
		initNaviData();
	}

	private void initView() {
		mAmap = mapView.getMap();
		mAmap.setOnMapLoadedListener(this);
		mAmap.getUiSettings().setMyLocationButtonEnabled(false);
		// The overlay starts without a path; onCalculateRouteSuccess gives it one and draws it.
		mRouteOverLay = new RouteOverLay(mAmap,null);
		mAmapNavi = AMapNavi.getInstance(this);
	}

	private void initNaviData() {
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
	}

	/**
	 * Builds one listener lazily and reuses it on every onResume. Only three callbacks act:
	 * onGetNavigationText toasts the text, onCalculateRouteSuccess draws the path, and
	 * onCalculateRouteFailure clears isCalculate.
	 */
	private AMapNaviListener getAMapNaviListener() {
		if (mAmapNaviListener == null) {
			mAmapNaviListener = new AMapNaviListener() {
				@Override
				public void onTrafficStatusUpdate() {
				}

				@Override
				public void onStartNavi(int arg0) {
				}

				@Override
				public void onReCalculateRouteForYaw() {

				}

				@Override
				public void onReCalculateRouteForTrafficJam() {

				}

				@Override
				public void onLocationChange(AMapNaviLocation location) {

				}

				@Override
				public void onInitNaviSuccess() {
				}

				@Override
				public void onInitNaviFailure() {
				}

				@Override
				public void onGetNavigationText(int arg0, String arg1) {
					showToast(arg1);
				}

				@Override
				public void onEndEmulatorNavi() {

				}

				@Override
				public void onCalculateRouteSuccess() {
					Log.e("onCalculateRouteSuccess", "success");
					// This local variable shadows the naviPath field. A null path leaves the map
					// untouched.
					AMapNaviPath naviPath = mAmapNavi.getNaviPath();
					if (naviPath == null) {
						return;
					}
					// 获取路径规划线路，显示到地图上
					mRouteOverLay.setAMapNaviPath(naviPath);
					mRouteOverLay.addToMap();
					mRouteOverLay.zoomToSpan();
				}

				@Override
				public void onCalculateRouteFailure(int errorInfo) {
					// Clearing the flag makes the navigation button refuse to start. It also lets
					// later location results run afterLocation again.
					isCalculate=false;
					showToast("\u8def\u5f84\u8ba1\u7b97\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				}

				@Override
				public void onArrivedWayPoint(int arg0) {
				}

				@Override
				public void onArriveDestination() {
				}

				@Override
				public void onGpsOpenStatus(boolean enabled) {

				}

				@Override
				public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

				}

				@Override
				public void OnUpdateTrafficFacility(
						TrafficFacilityInfo arg0) {

				}

				@Override
				public void OnUpdateTrafficFacility(
						AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

				}

				@Override
				public void hideCross() {

				}

				@Override
				public void hideLaneInfo() {

				}

				@Override
				public void notifyParallelRoad(int i) {

				}

				@Override
				public void onCalculateMultipleRoutesSuccess(int[] ints) {

				}

				@Override
				public void onNaviInfoUpdate(NaviInfo naviInfo) {

				}

				@Override
				public void showCross(AMapNaviCross aMapNaviCross) {

				}

				@Override
				public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos,
										 byte[] bytes, byte[] bytes1) {

				}
			};
		}
		return mAmapNaviListener;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();// 此方法必须重写
		// The listener is re-attached on each resume before GPS starts, so route callbacks reach
		// this activity.
		AMapNavi.getInstance(this).setAMapNaviListener(getAMapNaviListener());
		mAmapNavi.startGPS();
		mAmapNavi.resumeNavi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		mAmapNavi.pauseNavi();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 此方法必须重写
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Navigation is stopped before the AMapNavi instance is destroyed, and TTS speech is then
		// silenced.
		mAmapNavi.stopNavi();
		mAmapNavi.destroy();
		TTSController.getInstance(this).stopSpeaking();
	}

	/**
	 * 点击起点位置
	 */
	private void startImagePoint() {
		showToast("\u8bf7\u5728\u5730\u56fe\u4e0a\u70b9\u51fb\u60a8\u7684\u8d77\u70b9\uff01");
		isClickStart = true;
		isClickTarget = false;
		registerListener();
	}

	/**
	 * 点击终点位置
	 */
	private void endImagePoint() {
		showToast("\u8bf7\u5728\u5730\u56fe\u4e0a\u70b9\u51fb\u60a8\u7684\u7ec8\u70b9\uff01");
		isClickTarget = true;
		isClickStart = false;
		registerListener();
	}

	/**
	 * 路线规划
	 */
	public void searchRoute() {
		// Checks that both fields have text and that they differ, then starts the chain: start POI
		// resolution, then end resolution, then route calculation. Identical texts are treated as
		// too close to route.
		strStart = startTextView.getText().toString().trim();
		strEnd = endTextView.getText().toString().trim();
		if (strStart == null || strStart.length() == 0) {
			showToast("\u8bf7\u9009\u62e9\u8d77\u70b9\uff01");
		}else if(strEnd == null || strEnd.length() == 0){
			showToast("\u8bf7\u9009\u62e9\u7ec8\u70b9\uff01");
		}else if(strStart.equals(strEnd)){
			showToast("\u8d77\u70b9\u4e0e\u7ec8\u70b9\u8ddd\u79bb\u5f88\u8fd1\uff0c\u60a8\u53ef\u4ee5\u6b65\u884c\u524d\u5f80\uff01");
		}else {
			startSearchResult();
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		isClickStart = false;
		isClickTarget = false;
		if (marker.equals(startMk)) {
			startTextView.setText("\u5730\u56fe\u4e0a\u7684\u8d77\u70b9");
			startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
			startMk.hideInfoWindow();
			startMk.remove();
			searchRoute();
		} else if (marker.equals(targetMk)) {
			endTextView.setText("\u5730\u56fe\u4e0a\u7684\u7ec8\u70b9");
			endPoint = AMapUtil.convertToLatLonPoint(targetMk.getPosition());
			targetMk.hideInfoWindow();
			targetMk.remove();
			searchRoute();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning false leaves the click event unconsumed.
		return false;
	}

	@Override
	public void onMapClick(LatLng latng) {
		if (isClickStart) {

			startMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point)).position(latng)
					.title("\u70b9\u51fb\u9009\u62e9\u4e3a\u8d77\u70b9"));
			startMk.showInfoWindow();

		} else if (isClickTarget) {
			targetMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point)).position(latng)
					.title("\u70b9\u51fb\u9009\u62e9\u4e3a\u76ee\u7684\u5730"));
			targetMk.showInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here lets getInfoWindow supply the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater()
				.inflate(R.layout.z_route_bus_pop, null);
		render(marker, view);
		return view;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	private void render(Marker marker, View view) {
		TextView tvContent=(TextView) view.findViewById(R.id.tv_route_bus_overlay_pop);

		StringBuffer strContent = new StringBuffer();
		if (marker.getTitle() != null && !"".equals(marker.getTitle())	&& !"null".equals(marker.getSnippet())) {
			strContent.append(marker.getTitle());
		}
		if (marker.getSnippet() != null && !"".equals(marker.getSnippet()) && !"null".equals(marker.getSnippet())) {
			strContent.append("\n").append(marker.getSnippet());
		}
		tvContent.setText(strContent.toString());
	}

	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	private void showProgressDialog() {// 显示进度框
		// Each call creates a new dialog; dissmissProgressDialog closes it and clears the
		// reference.
		progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置样式
		progDialog.setIndeterminate(false);// 设置进度条是否不明确
		progDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		progDialog.setMessage("\u6b63\u5728\u641c\u7d22");
		progDialog.show();// 让ProgressDialog显示
	}

	private void dissmissProgressDialog() {// 隐藏进度框
		if (progDialog != null) {
			progDialog.dismiss();// 关闭ProgressDialog
			progDialog= null;
		}
	}
	
	/*
	 * 自动搜索起点地址
	 */
	public void startSearchResult() {
		// Skips the POI search only when startPoint is known and the field holds the map label or
		// still equals strAddr. For example, if location set strAddr to "Road 1" and the field is
		// unchanged, control goes straight to endSearchResult. Typed text "Park" instead searches
		// page 0, up to 20 items, in strCityCode.
		strStart = startTextView.getText().toString().trim();
		if(startPoint==null||(!strStart.equals("\u5730\u56fe\u4e0a\u7684\u8d77\u70b9")&&!strAddr.equals(strStart))){
			showProgressDialog();
			startSearchQuery = new PoiSearch.Query(strStart, "", strCityCode);
			startSearchQuery.setPageNum(0);
			startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}else{
			endSearchResult();
		}
	}

	/*
	 * 自动搜索终点地址
	 */
	public void endSearchResult() {
		strEnd = endTextView.getText().toString().trim();
		// Applies the same skip rule to the end side, using strEndAddr. Once both points are
		// known, the route is calculated by routeType: 1 is bus, 2 is driving, 3 is walking.
		if(endPoint==null||(!strEnd.equals("\u5730\u56fe\u4e0a\u7684\u7ec8\u70b9")&&!strEnd.equals(strEndAddr))){
			showProgressDialog();
			endSearchQuery = new PoiSearch.Query(strEnd, "", strCityCode);
			endSearchQuery.setPageNum(0);
			endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}else{
			boolean isSuccess = false;
			if(routeType==1){
				searchRouteResult(startPoint, endPoint);
			}else if(routeType==2){
				aMap.clear();
				mStartPoints.clear();
				mStartPoints.add(new NaviLatLng(startPoint.getLatitude(),startPoint.getLongitude()));
				mEndPoints.clear();
				mEndPoints.add(new NaviLatLng(endPoint.getLatitude(),endPoint.getLongitude()));
				// This is driving with the default strategy and no waypoints. The boolean only
				// reports whether the request was accepted; drawing happens later in
				// onCalculateRouteSuccess.
				isSuccess = mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, PathPlanningStrategy.DRIVING_DEFAULT);
				Log.e("isSuccess_drive",""+isSuccess);
				isCalculate=isSuccess;
				if(!isSuccess){
					aMap.clear();
					showToast("\u8def\u7ebf\u8ba1\u7b97\u5931\u8d25\uff0c\u68c0\u67e5\u53c2\u6570\u60c5\u51b5");
				}
			}else if(routeType==3){
				mStartPoints.clear();
				mStartPoints.add(new NaviLatLng(startPoint.getLatitude(),startPoint.getLongitude()));
				mEndPoints.clear();
				mEndPoints.add(new NaviLatLng(endPoint.getLatitude(),endPoint.getLongitude()));
				// Unlike the driving branch, this branch does not clear the map before
				// calculating.
				isSuccess = mAmapNavi.calculateWalkRoute(mStartPoints.get(0), mEndPoints.get(0));
				Log.e("isSuccess--foot",""+isSuccess);
				isCalculate=isSuccess;
				if(!isSuccess){
					aMap.clear();
					showToast("\u63d0\u793a\uff1a\u6b65\u884c\u7ebf\u8def\u89c4\u5212\u4ec5\u652f\u6301\u77ed\u8ddd\u79bb\u64cd\u4f5c\uff01");
				}
			}
		}
	}

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
            showProgressDialog();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            if (routeType == 1) {// 公交路径规划
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
                        strCityCode, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
                routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
            } else if (routeType == 2) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
                        null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else if (routeType == 3) {// 步行路径规划
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            }
    }

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		dissmissProgressDialog();
		if (rcode == 0) {
			if (result != null && result.getQuery() != null && result.getPois() != null && result.getPois().size() > 0) {
				if (result.getQuery().equals(startSearchQuery)) {// 是否是同一条
					List<PoiItem> poiItems = result.getPois();
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this,poiItems);
					dialog.setTitle("\u60a8\u8981\u627e\u7684\u8d77\u70b9\u662f:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(RouteSearchPoiDialog dialog,PoiItem startpoiItem) {
							// Picking a start stores it as strAddr, so endSearchResult and later
							// searches will not search this text again.
							startPoint =startpoiItem.getLatLonPoint();
							strStart =startpoiItem.getTitle();
							strAddr = strStart;
							startTextView.setText(strStart);
							endSearchResult();
						}
					});
				} else if (result.getQuery().equals(endSearchQuery)) {
					List<PoiItem> poiItems = result.getPois();
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this,poiItems);
					dialog.setTitle("\u60a8\u8981\u627e\u7684\u7ec8\u70b9\u662f:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
                                RouteSearchPoiDialog dialog,PoiItem endpoiItem) {
							// Picking an end routes directly instead of going through
							// endSearchResult. Bus uses searchRouteResult, and the other modes
							// hand off to AMapNaviUtil.Navi. isCalculate is set to true before the
							// outcome is known.
							endPoint =endpoiItem.getLatLonPoint();
							strEnd =endpoiItem.getTitle();
							strEndAddr = strEnd;
							endTextView.setText(strEnd);
							if(routeType==1){
								searchRouteResult(startPoint, endPoint);
							}else {
								mStartPoints.clear();
								mStartPoints.add(new NaviLatLng(startPoint.getLatitude(),startPoint.getLongitude()));
								mEndPoints.clear();
								mEndPoints.add(new NaviLatLng(endPoint.getLatitude(),endPoint.getLongitude()));
								isCalculate=true;
								AMapNaviUtil.Navi(zRouteActivity.this,
										mAmapNavi, mStartPoints, mWayPoints,
										mEndPoints, naviType, mHandler);
							}

						}
					});
				}

			} else {
				showToast(getString(R.string.no_result));
			}
		} else if (rcode == 27) {
			showToast(getString(R.string.error_network));
		} else if (rcode == 32) {
			showToast(getString(R.string.error_key));
		} else {
			showToast(getString(R.string.error_other));
		}
	}

	/**
	 * Handed to AMapNaviUtil.Navi. Message -1 clears isCalculate, -2 shows a toast, and other
	 * codes are ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					isCalculate=false;
					break;
				case -2:
					showToast("\u5b9a\u4f4d\u5931\u8d25!");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		aMap.clear();// 清理地图上的所有覆盖物
		if (rCode == 0) {
			if (result != null && result.getPaths() != null&& result.getPaths().size() > 0) {
				busRouteResult = result;
				isCalculate=true;
				BusPath busPath = busRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				routeOverlay = new BusRouteOverlay(this,aMap, busPath,busRouteResult.getStartPos(),busRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				showToast(getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			showToast(getString(R.string.error_network));
		} else if (rCode == 32) {
			showToast(getString(R.string.error_key));
		} else {
			showToast("\u63d0\u793a\uff1a\u516c\u4ea4\u7ebf\u8def\u89c4\u5212\u4ec5\u652f\u6301\u540c\u57ce\u64cd\u4f5c\uff01");
		}
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imagebtn_roadsearch_startoption) {//设置起点
			startImagePoint();
		} else if (id == R.id.imagebtn_roadsearch_endoption) {//设置终点
			endImagePoint();
		} else if (id == R.id.imagebtn_roadsearch_search) {//搜索路径
			searchRoute();
		} else if (id == R.id.imagebtn_roadsearch_question) {
			RouteHelpDialog.showDialog(this);
		} else if (id == R.id.ib_route_map_navi) {//开始导航
			// The navigation activity opens only after a route is ready, with "theme" set to 3.
			if (isCalculate){
				Bundle bundle = new Bundle();
				bundle.putInt("theme", 3);
				Intent intent = new Intent(this,zNaviCustomActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				showToast("\u8def\u5f84\u89c4\u5212\u5931\u8d25,\u65e0\u6cd5\u8fdb\u884c\u8df3\u8f6c");
			}
		} else if (id == R.id.btn_route_map_back) {//返回
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (id == R.id.imagebtn_roadsearch_help) {
			RouteHelpDialog.showDialog(this);
		} else if (id == R.id.iv_route_map_change) {//起终点交换
			// Swaps the two field texts, their remembered addresses and their points without
			// searching again. Because strAddr and strEndAddr then equal the new field texts, the
			// next search reuses the swapped points when both are set.
			strChangeAddr = endTextView.getText().toString();
			strEndAddr=startTextView.getText().toString();
			endTextView.setText(strEndAddr);
			startTextView.setText(strChangeAddr);
			strAddr = strChangeAddr;
			changePoint = endPoint;
			endPoint = startPoint;
			startPoint = changePoint;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Walking sets walkMode to 1 and naviType to 1, and bus mode hides the navigation button.
		// Every tab change clears the map and re-runs searchRoute.
		if (checkedId == R.id.rb_roadsearch_tab_transit) {
			routeType = 1;
			busMode = 0;
			btnNavi.setVisibility(View.GONE);
		} else if (checkedId == R.id.rb_roadsearch_tab_driving) {
			routeType = 2;
			naviType = 0;
			btnNavi.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.rb_roadsearch_tab_walk) {
			routeType = 3;
			walkMode = 1;
			naviType = 1;
			btnNavi.setVisibility(View.VISIBLE);
		}
		aMap.clear();// 清理地图上的所有覆盖物
		searchRoute();
	}

	@Override
	public void onMapLoaded() {
		mIsMapLoaded = true;
		// Once the map has loaded, the view is fitted to the route overlay, which may have been
		// drawn before the map was ready.
		if(mRouteOverLay!=null){
			mRouteOverLay.zoomToSpan();
		}
	}

	/**
	 * 显示Toast
	 */
	private void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onBackPressed() {
		finish();
		// Applies the same slide-out animation as the back button in onClick.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
