/*
 * Holds app-wide state in static fields: the activity on screen, robot config, site coordinates,
 * tag and H5 domain, and the map points built at startup. onCreate sets up xUtils, then the image
 * loader, then the point list, so helpers that later call x.app() have an application to use.
 * Static helpers check connectivity and keep a list of activities that exit() finishes together.
 * getProperties reads assets/config.properties once and caches it for getValbyKey.
 */
package com.dravevel.android.quanyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.RobotConfig;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 全局Application，保存当前页面和首页下发的站点信息
 */
public class IApplication extends Application {

    /** 当前显示的页面，跳转和弹框都从它出发 */
    public static Activity mActivity;
    /** 机器人配置 */
    public static RobotConfig mRobotConfig;
    /** 站点中心经纬度、景区标签和H5域名，由首页接口下发 */
    public static String lat;
    public static String lng;
    public static String clustertag;
    public static String DOMAIN;
    /** 景区地图上的点位 */
    public static ArrayList<ScenerySearchLocation> mLocationList;

    /**
     * Holds strong references until exit() runs; adding the same activity twice makes exit finish
     * it twice.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();
    private static Properties properties;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getProperties, ShowToast and SpFile all reach the app through x.app().
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 探风景地图上各景点的位置
        mLocationList = Utils.creatMapLocation2(this);
    }

    /**
     * 当前网络是否可用
     */
    public static boolean gethaveNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 记录页面，退出时一并关闭
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭记录的全部页面
     */
    public static void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * assets/config.properties 中的配置
     */
    public static Properties getProperties() {
        // Loaded only once; if open or load throws, the empty or partly filled set stays cached
        // and is not read again.
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = x.app().getAssets().open("config.properties");
                properties.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    /**
     * 按key取配置，没有时返回""
     */
    public static String getValbyKey(String key) {
        return getProperties().getProperty(key, "");
    }
}
