/*
 * Shows a topic's item list. The incoming "code" extra is split into a request code and a
 * URL-encoded title, and the title bar is set from it. One request through
 * RequestData.getMoreProduct fills the list: on success the nested "data.data" array is parsed
 * item by item into Advertising objects. Those go into the field list and are handed to a
 * ResourceAdapter, together with an item height computed from the screen width in onCreate.
 * Pull-to-refresh starts with header and footer hidden; after loading, the footer shows a no-data
 * state and loading more is switched off.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Advertising;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页特色资料更多页（专题列表）
 */
@ContentView(R.layout.activity_topicactivity2)
public class TopicActivity2 extends BaseActivity  implements PullDownView.OnPullDownListener {
    String code="";// 更多内容数据
    String title="";// 标题栏
    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;// 下拉刷新
    private ListView listview;

    private Gson gson;// gson 转bean
    private ArrayList<Advertising> advertisings=new ArrayList<Advertising>();// 广告
    int height=0;// 宽 高比
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
       // Item height is a fixed fraction of the display width minus a 20 dp margin converted to
       // pixels; e.g. with 1000 px left after the margin, 0.43137... * 1000 is truncated to 431.
       height = (int) (0.43137254901960786 * (width - Utils.dip2px(this,20)));

        // 获取跳转来的  专题数据code
        String xcode = getIntent().getStringExtra("code");
        // The extra has the form "code-title", and only the first two parts of the split are read,
        // so "12-abc-x" gives code "12" and title "abc"; without a dash the whole extra is the
        // code and the title stays empty.
        if (xcode.contains("-")){
            code=xcode.split("-")[0];// 专题数据code
            title=xcode.split("-")[1];
        }else {
            code=xcode;// 专题数据code
            title="";
        }
        // 解码
        try {
            // A decoding exception is swallowed, leaving the title as it was before decoding.
            title=URLDecoder.decode(title, "UTF-8");
        }catch (Exception ex){}

        tvTitle.setText(title+"-专题列表");// 设置标题栏

        // Must run before setData, because the success callback sets the adapter on the listview
        // obtained in initPulltoRefresh.
        initPulltoRefresh();

        setData();// 请求数据

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    /**
     * 初始化下拉刷新
     */
    public void initPulltoRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();// 隐藏表尾
        pullDownView.setHideHeader();// 隐藏表头
        listview = pullDownView.getListView();// 获取listview
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {

    }
    /**
     * 请求数据
     */
    public void setData(){

        RequestData.getMoreProduct(code, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject jsonObject= com.alibaba.fastjson.JSONObject.parseObject(result);
                gson=new Gson();
                // The list is wrapped twice: the top-level "data" string is parsed again and its
                // own "data" string is read as the array.
                JSONArray array = JSONArray.parseArray(com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data")).getString("data"));

                for (int i=0;i<array.size();i++){
                                // Each element is turned back into a JSON string by fastjson and
                                // then mapped onto Advertising by Gson.
                                Advertising advertising = gson.fromJson(array.getString(i), Advertising.class);
                                // Items are appended, so anything already in advertisings stays
                                // ahead of them.
                                advertisings.add(advertising);

                }
                setAdvertising();
                // After the single load the footer is shown in its no-data state and onMore is
                // disabled, so the list acts as one complete page.
                pullDownView.setShowFooter();
                pullDownView.setFootviewNoData();
                pullDownView.setEnableMore(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 刷新专题列表
     */
    public void setAdvertising(){
        // A new adapter is built on each call from the shared advertisings list and the height
        // computed in onCreate.
        listview.setAdapter(ResourceAdapter.getAdvertisingAdapter(TopicActivity2.this, advertisings,height));
    }

}
