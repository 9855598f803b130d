/*
 * Reports whether Wi-Fi or mobile data is connected or connecting, showing a short toast when
 * neither is.
 */
package com.lanlelix.frame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络工具类
 * 
 */
public class NetUtil {
	public NetUtil() {
	}

	// 判断是否有网络
	public static boolean isuse(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 设备可能没有对应的网络类型，此时返回null
		NetworkInfo wifiInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = cwjManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		// Both flags are already computed, so the non-short-circuit | just means either network
		// alone returns true.
		if (wifi | internet) {
			return true;
		} else {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

}
