/*
 * Navigation screen that starts GPS navigation on the route that the shared AMapNavi instance
 * already holds. onCreate shows the route's length and time, registers itself as the navigation
 * listener, and then starts navigation. Navigation texts and arrival are shown in the text view
 * and forwarded to the TTSController singleton for speech. Both the end button and the back key
 * finish the screen with a slide-right transition. onDestroy stops navigation and speech.
 */
package basic.amaputil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import basic.amaputil.tts.TTSController;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * 导航页：按已规划的路线导航，显示全程距离、时间和导航提示，并语音播报
 */
public class zNaviCustomActivity extends Activity implements AMapNaviListener, View.OnClickListener {
	private AMapNavi mAmapNavi;
	private TextView tvText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.z_navi_custom_activity);
		tvText = (TextView) findViewById(R.id.tv_navi_text);
		findViewById(R.id.btn_navi_end).setOnClickListener(this);
		// A route must already be calculated on the shared instance before this screen opens,
		// because its path is used directly.
		mAmapNavi = AMapNavi.getInstance(this);
		// Lengths below 1000 show in metres, e.g. 850米. Longer ones show in km with one decimal,
		// e.g. 12340 gives 12.3公里. Seconds are rounded to minutes with a floor of 1: 25 s gives
		// 1分钟 and 150 s gives 3分钟, since 2.5 rounds up.
		AMapNaviPath path = mAmapNavi.getNaviPath();
		((TextView) findViewById(R.id.tv_navi_route)).setText("全程" + (path.getLength() < 1000 ? path.getLength() + "米" : String.format("%.1f公里", path.getLength() / 1000.0))
				+ "  约" + Math.max(1, Math.round(path.getTime() / 60.0)) + "分钟");
		// The listener is registered before startNavi, so the first prompts reach this screen.
		mAmapNavi.setAMapNaviListener(this);
		mAmapNavi.startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	public void onClick(View v) {
		// The end button takes the same exit path as the back key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Runs right after finish(), so the slide-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Navigation and any queued speech end together with this screen.
		mAmapNavi.stopNavi();
		TTSController.getInstance(this).stopSpeaking();
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		tvText.setText(text);
		// The same text is spoken, but only if TTSController.init() has been called on the
		// singleton.
		TTSController.getInstance(this).onGetNavigationText(type, text);
	}

	@Override
	public void onArriveDestination() {
		// The screen shows the resource text, while TTSController speaks its own fixed arrival
		// phrase.
		tvText.setText(R.string.navi_arrive);
		TTSController.getInstance(this).onArriveDestination();
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	/**
	 * Off-route recalculation is not forwarded here, so TTSController's off-route phrase is not
	 * spoken from this screen.
	 */
	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayId) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
	}

	@Override
	public void showCross(AMapNaviCross cross) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
	}

	@Override
	public void notifyParallelRoad(int type) {
	}
}
