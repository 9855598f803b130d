/*
 * Plans a drive or walk route on a given AMapNavi. The start comes either from explicit coordinate
 * lists or from the device's current network location. Failures go to the caller's Handler: -1
 * when a route could not be calculated and -2 when the location fix failed, the GPS variant adding
 * a toast. naviType 0 selects driving and 1 walking; any other value does nothing and sends no
 * message. No message is sent on success, so the Handler hears only about failures.
 */
package basic.amaputil;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AMapNaviUtil
 * @Description 导航线路规划
 * 
 */
public class AMapNaviUtil {
	/**
	 * 根据gps定位来导航
	 * 
	 * @param context 上下文
	 * @param mAmapNavi 导航器
	 * @param mWayPoints 途经点
	 * @param mEndPoints 结束点
	 * @param naviType 导航类型（0:自驾车；1:步行）
	 * @param handler 
	 */
	public static void NaviforGps(final Context context,final AMapNavi mAmapNavi,final List<NaviLatLng> mWayPoints,
			final List<NaviLatLng> mEndPoints,final int naviType,final Handler handler){
	                // Planning is deferred: this method returns at once and the route is requested
	                // inside the listener callback when a fix arrives, so any failure message
	                // comes after NaviforGps has returned.
	                LocationManagerProxy mLocationManager = LocationManagerProxy.getInstance(context);
	                
	                mLocationManager.requestLocationData(
	                        LocationProviderProxy.AMapNetwork, -1, 15, new AMapLocationListener() {
	                        @Override
	                        public void onStatusChanged(String provider, int status, Bundle extras) {

	                        }

	                        @Override
	                        public void onProviderEnabled(String provider) {

	                        }

	                        @Override
	                        public void onProviderDisabled(String provider) {

	                        }

	                        @Override
	                        public void onLocationChanged(Location location) {

	                        }

	                        @Override
	                        public void onLocationChanged(AMapLocation location) {
	                            // A fix counts as good only when it is non-null and its error code
	                            // is 0; anything else takes the -2 branch.
	                            if(location!=null && location.getAMapException().getErrorCode() == 0){
	                                    NaviLatLng mStartPoint= new NaviLatLng(location.getLatitude(),location.getLongitude());
	                                    
	                                    // 起点
	                                    List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	                    				// The start list holds the single current fix, because
	                    				// calculateDriveRoute takes its start points as a list.
	                    				mStartPoints.add(mStartPoint);
	                                    
	                        				switch (naviType) {
	                        				case 0:
	                        					// 自驾车
	                        					if (!mAmapNavi.calculateDriveRoute(mStartPoints,
	                        							mEndPoints, mWayPoints,
	                        							AMapNavi.DrivingDefault)) {
	                        						Message msg = new Message();
	                        						msg.what = -1;
	                        						handler.sendMessage(msg);
	                        						Toast.makeText(context, "线路规划失败",
	                        								Toast.LENGTH_LONG).show();
	                        					}
	                        					break;
	                        				case 1:
	                        					// 步行
	                        					if (mAmapNavi.calculateWalkRoute(mStartPoint,
	                        							mEndPoints.get(0))) {
	                        						// Success only writes a log line.
	                        						Log.e("AMapnaviType:", naviType + "-->"
	                        								+ mStartPoint + "-->"
	                        								+ mEndPoints.get(0));
	                        					} else {
	                        						Message msg = new Message();
	                        						msg.what = -1;
	                        						handler.sendMessage(msg);
	                        						Toast.makeText(context, "线路规划失败",
	                        								Toast.LENGTH_LONG).show();
	                        					}
	                        					break;
	                        				default:
	                        					break;
	                        				}
	                               
	                            }else {
	                                // Both the -2 message and its toast are raised from inside the
	                                // location callback, not from NaviforGps itself.
	                                Message msg = new Message();
	                                msg.what = -2;
	                                handler.sendMessage(msg);
	                                Toast.makeText(context, "定位出现异常", Toast.LENGTH_LONG).show();
	                            }
	                            
	                        }
	                    });

	}
	
	/**
	 * 直接根据经纬度来规划路线
	 * 
	 * @param context 上下文
	 * @param mAmapNavi 导航器
	 * @param mStartPoints
	 * @param mWayPoints
	 * @param mEndPoints
	 * @param naviType
	 * @param handler
	 */
	public static void Navi(Context context, AMapNavi mAmapNavi,
			List<NaviLatLng> mStartPoints, List<NaviLatLng> mWayPoints,
			List<NaviLatLng> mEndPoints, int naviType, Handler handler) {
		// Null or empty start or end lists return silently with no Handler message. mWayPoints is
		// not checked and goes to calculateDriveRoute as given.
		if (mStartPoints != null && mEndPoints != null) {
			if (mEndPoints.size() < 1 || mStartPoints.size() < 1) {
				return;
			} else {
				
				switch (naviType) {
				case 0:
					// 自驾车
					if (!mAmapNavi.calculateDriveRoute(mStartPoints,
							mEndPoints, mWayPoints, AMapNavi.DrivingDefault)) {
						// A drive failure here sends -1 without a toast, unlike the walk branch
						// and NaviforGps.
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
					break;
				case 1:
					// 步行
					if (mAmapNavi.calculateWalkRoute(mStartPoints.get(0),
							mEndPoints.get(0))) {
						Log.e("naviType", mStartPoints.toString() + "-->"
								+ mEndPoints.toString() + "-->"
								+ mAmapNavi.calculateWalkRoute(mStartPoints.get(0),
										mEndPoints.get(0)));
					} else {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
						// The toast is shown together with the -1 message, so the user sees the
						// cause while the caller handles the code.
						Toast.makeText(context, "提示：步行线路规划仅支持短距离操作！",
								Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
