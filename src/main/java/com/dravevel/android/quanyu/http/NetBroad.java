/*
 * Registers a connectivity receiver on the application context. It shows the given button when
 * offline and hides it when online, checking the state through IApplication.gethaveNet.
 */
package com.dravevel.android.quanyu.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.dravevel.android.quanyu.base.IApplication;

import org.xutils.x;

/**
 * 监听网络变化：没网时显示提示按钮，有网时隐藏
 */
public class NetBroad {

    public static void registerNetReceiver(final Button btnNetworkState) {
        // The receiver keeps a reference to the button for as long as it stays registered.
        x.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                btnNetworkState.setVisibility(IApplication.gethaveNet(context) ? View.GONE : View.VISIBLE);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
