/*
 * Feeds AMap location fixes to an Android Handler as messages. When it is built with a MapView, it
 * also acts as the map's location source so the map can draw the user's position. In that case
 * initLocation must register it, and the map then calls activate and deactivate, which own
 * mAMapLocationManager. The city/Handler constructor instead starts network updates at once
 * through aMapLocManager and reports address, city and area code. deActivate releases both
 * managers.
 */
package basic.amaputil;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

public class ALocation implements LocationSource, AMapLocationListener{
	private Context mContext;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private MapView mMapView;
	/**
	 * This field is static, so the last successful AMap fix from any instance is visible to other
	 * code. It is written on each such fix that reaches the Handler.
	 */
	public static AMapLocation mAMapLocation = null;
	private AMapLocation aMapLocation;
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	private String mCity;
	private Handler mHandler;
	public ALocation(Context context, MapView mapView){
		this.mContext = context;
		this.mMapView = mapView;
	}
	
	public ALocation(Context context, String city ,Handler handler){
		this.mHandler = handler;
		this.mCity = city;
		aMapLocManager = LocationManagerProxy.getInstance(context);
		// Updates start at once, every 8000 ms or 1.2 m of movement, and run until deActivate
		// calls stopLocation.
		aMapLocManager.requestLocationUpdates(
				LocationProviderProxy.AMapNetwork, 8000, 1.2f, this);
	}
	/**
	 * This works only after the MapView constructor, because mMapView is dereferenced here. The
	 * Handler passed in receives the 963 messages from the mListener block below.
	 */
	public void initLocation(Handler handler){
		AMap aMap = mMapView.getMap();
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		this.mHandler = handler;
	}
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;	
        // The null check stops repeated activate calls from adding a second request; deactivate
        // resets the field so a later activate starts again.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
            mAMapLocationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, 15*1000, 3, this);
        }
	}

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
		if(mHandler!=null){
			Message msg = new Message();
			msg.what = 963; // 定位成功
			// Unlike the AMap callback, obj here is a LatLng and the bundle strings are empty, so
			// a receiver of 963 must check the type of obj.
			msg.obj = new LatLng(location.getLatitude(), location.getLongitude());
			Bundle b = new Bundle();
			b.putString("nowpath", "");
			b.putString("CITY", "");
			b.putString("CITYCODE", "");
			msg.setData(b);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// This branch serves only the city/Handler constructor, where mMapView stays null; the
		// map-bound path runs through the mListener block below.
		if(mHandler!=null && mMapView==null){
			if(amapLocation!=null&&amapLocation.getAMapException().getErrorCode() == 0){
				Bundle b = new Bundle();
				b.putString("nowpath", amapLocation.getAddress());
				b.putString("CITY", amapLocation.getCity());// 获得城市名称
				b.putString("CITYCODE", amapLocation.getAdCode());
				// When a city is set and the fix's city does not contain it, two messages go out:
				// this mismatch one first, then the success message below, both carrying bundle b.
				if(!"".equals(mCity)&&(!amapLocation.getCity().contains(mCity))){
					Message msg1 = new Message();
					msg1.what = -963;	//定位城市与指定城市不符
					msg1.obj = amapLocation;
					msg1.setData(b);
					mHandler.sendMessage(msg1);
				}	
				
				Message msg = new Message();
				mAMapLocation = amapLocation;					
				msg.what = 963; // 定位成功
				msg.setData(b);
				msg.obj = amapLocation;
				mHandler.sendMessage(msg);
			}
		}
		// mListener is non-null only between activate and deactivate, so this block runs only for
		// map-driven updates.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&&amapLocation.getAMapException().getErrorCode() == 0) {
				if(mMapView!=null){
					mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				}
				if(mHandler!=null ){
					Message msg = new Message();
					mAMapLocation = amapLocation;					
					msg.what = 963; // 定位成功
					Bundle b = new Bundle();
					b.putString("CITY", amapLocation.getCity());// 获得城市名称
					b.putString("CITYCODE", amapLocation.getAdCode());
					b.putString("nowpath", amapLocation.getAddress());
					msg.setData(b);
					msg.obj = amapLocation;
					mHandler.sendMessage(msg);
				}
			}
		}
			
		
	}
	
	 private void stopLocation() {
	        if (aMapLocManager != null) {
	            aMapLocManager.removeUpdates(this);
	            aMapLocManager.destory();
	        }
	        aMapLocManager = null;
	 }
	
	
	/**
	 * 停止定位
	 */
	public void deActivate() {
		// Releasing both managers lets one call stop the updates of either constructor.
		deactivate();
		stopLocation();
	}

}
