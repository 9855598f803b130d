/*
 * Wraps map helpers around a shared ALocation. setlntlat starts a location request whose handler
 * saves each fix to SpFile, and the getLast* methods read those saved keys back as strings.
 * Coordinates travel as "lat,lng" text, which getLastlatlng produces and getLatLngbyString parses.
 * The static mALocation is released only by setondestorylocation, so that call belongs after
 * setlntlat once location is no longer needed.
 */
package com.dravevel.android.helps_gdmap;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.amaputil.ALocation;
import basic.amaputil.zNaviRouteActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

public class HelpMaps {
	
	
	/**
	 * Holds the ALocation built by the latest setlntlat call; each call replaces it.
	 */
	static ALocation mALocation = null;
	
	
	public static void setondestorylocation(){
		
		// Does nothing until setlntlat has assigned mALocation.
		if(Utils.isnotNull(mALocation)){
			mALocation.deActivate();
			
		}
		
		
		
	}
	
	
	public static  void setlntlat(String message, final CompleteFuncData fun){
		
		mALocation= new ALocation(IApplication.mActivity,"",new Handler(){

			// Kept by this handler across messages: starts at "0.0,0.0" and becomes the latest fix
			// as "lat,lng".
			String result = "0.0,0.0";
			
			
			@Override
			public void handleMessage(Message msg) {
				boolean isb=true;
				if (isb) {

					switch (msg.what) {
					// 定位成功
					case 963:
						// msg.obj is cast to AMapLocation; the lastLat, lastLng, lastLocName,
						// lastLocCityName and lastLocCityCode keys written below are the ones the
						// getLast* readers return.
						AMapLocation amap = (AMapLocation) msg.obj;
						LatLng ll = new LatLng(amap.getLatitude(), amap.getLongitude());
						Log.e("返回定位信息!!!!!!!");
						if (ll == null) {
							
							ShowToast.showText("定位失败！");
						} else {
							
							/**
							 * 保存记录
							 * */
							SpFile.putString("lastLat", amap.getLatitude()+"");//lat
							SpFile.putString("lastLng", amap.getLongitude()+"");//lng
							SpFile.putString("lastLocName", amap.getAddress());//名称
							SpFile.putString("lastLocCityName", amap.getCity());//城市
							SpFile.putString("lastLocCityCode", amap.getCityCode());//城市编码
							
							
							result = amap.getLatitude()+","+amap.getLongitude();
							
						}
						break;

					// 定位失败
					case -963:
						
						Log.e("定位没有在指定的范围内！");
						
						
								break;

					}
				}
				super.handleMessage(msg);
			}
		});
		
	}
	
	
	
	
	/**
	 *根据值 生成地图使用的经纬度坐标
	 *
       @param resdata 输入的坐标，格式为 "纬度,经度"
	 */
	
	public static LatLng getLatLngbyString(String resdata){	
		
		// Splits on commas and takes parts 0 and 1, e.g. "31.2,121.5" gives LatLng(31.2, 121.5);
		// input without a comma throws ArrayIndexOutOfBoundsException and a non-numeric part
		// throws NumberFormatException.
		LatLng newlng = new LatLng(Double.parseDouble(resdata.split(",")[0]), Double.parseDouble(resdata.split(",")[1]));
		
		return newlng;
	}
	
	
	
	/**
	 * 根据ID 生成一个图片 文件 边可以使用
	 * 
	 * 
	 * */
	
	public static BitmapDescriptor getMarkerPic(int picid) {    	    	

            // Decodes the drawable through IApplication.mActivity's resources, so that activity
            // has to be set before this runs.
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(IApplication.mActivity.getResources(), picid));

           return mCurrentMarker;
    }
	
	
	/**
	 * 
	 *获得上次的位置  经纬度
	 * */
	
	public  static String getLastlatlng(){
		
		String resultname="0.0,0.0";
		
		// Both halves must pass Utils.isnotNull; if either is absent the default "0.0,0.0" is
		// returned.
		if(Utils.isnotNull(SpFile.getString("lastLat"))&&Utils.isnotNull(SpFile.getString("lastLng"))){
			
			resultname=SpFile.getString("lastLat")+","+SpFile.getString("lastLng");
			
			
		}
		
		
		return resultname;
		
	}
	
	/**
	 *获得上次的位置  名称 
	 * 
	 * */
	
	
	public static  String getLastPahtname(){
		
		String resultname="";
		
		
		if(Utils.isnotNull(SpFile.getString("lastLocName"))){
			
			resultname=SpFile.getString("lastLocName");
			
			
		}
		
		
		return resultname;
		
	}
	
	
	
	
	/**
	 *打开导航路线页面
	 * 
	 * */
	
	public static  void openGuidRoat(Activity ac, String where ){
		
		
		Bundle mbundle = new Bundle();
		mbundle.putString("endPoints", where);
	
		Utils.startActivity(ac, new zNaviRouteActivity(), mbundle);
		
	}
	
	
	
	
	
	/**
	 *获得上次的位置  信息 
	 * 
	 * */
	
	public static  String getLastPahtinfo(){
		
		String resultname="";
		if(Utils.isnotNull(SpFile.getString("lastLocName"))){
			
			resultname=SpFile.getString("lastLocName");
			
			
		}
		
		if(Utils.isnotNull(SpFile.getString("lastLocCityName"))){
			
			// Each later part is appended with a leading comma, so with no stored name but a city
			// and code present the result starts with a comma.
			resultname+=","+SpFile.getString("lastLocCityName");
			
			
		}
		
		if(Utils.isnotNull(SpFile.getString("lastLocCityCode"))){
			
			resultname+=","+SpFile.getString("lastLocCityCode");
			
			
		}
		
		
		return resultname;
		
	}
	
	
	
		
	
	
	
	/**
	 * 
	 * 重新初始化定位
	 * */
	
	public static void getLocationMappath(ALocation mALocation){
		
		
		 // Works on the argument, not the static mALocation; deactivating before
		 // initLocation(null) restarts location on the same object.
		 mALocation.deActivate();
		 mALocation.initLocation(null);
		
		
	}
	
}
