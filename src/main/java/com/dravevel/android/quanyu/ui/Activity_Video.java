/*
 * Shows a paged list of videos with pull-to-refresh and load-more. onCreate builds the footers and
 * adapter, then getData requests the current page, and the response rows are parsed into
 * videoPlayList, which the adapter displays directly. onRefresh resets page to 1 and onMore
 * advances it; both set isRefresh so onFinished knows whether to close the refresh header or the
 * load-more state. The response's total field decides whether the all-loaded footer appears.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频列表
 */
@ContentView(R.layout.activity_video)
public class Activity_Video extends BaseActivity implements PullDownView.OnPullDownListener {
    /**
     * Pull-down container injected by xUtils from the layout; onCreate takes its inner list into
     * mListView.
     */
    @ViewInject(R.id.ac_videoPlay)
    private PullDownView pullDownView;// 扩展ListView
    private Gson mgson;
    /**
     * Backing list shared with the adapter: a page-1 response clears it, and later pages append to
     * it.
     */
    private ArrayList<VideoPlayEntity> videoPlayList = new ArrayList<VideoPlayEntity>();
    private CommonAdapter<VideoPlayEntity> adapter;
    /**
     * llFooter appears when a response has no rows, and ll_footer_alldata when the loaded count
     * reaches total; both are removed at the start of every page-1 response so neither is added
     * twice.
     */
    private LinearLayout llFooter, ll_footer_alldata;
    /**
     * Page number sent to the server as a string, starting at 1.
     */
    private int page = 1;
    /**
     * True for the first load and pull-down refresh, false for load-more; only onFinished reads
     * it.
     */
    private boolean isRefresh = true;
    private ScrollOverListView mListView;

    /**
     * onCreate()来进行初始化的工作：读取配置信息，申请资源，注册事件监听器等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "影音体验", false);
        // Inflated without a parent; these views are attached later as list footers when responses
        // arrive.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater
                .from(this).inflate(R.layout.footer_alldata, null);
        mListView = (ScrollOverListView) pullDownView.getListView();
        // Must run after mListView is set, because it attaches the adapter to that list.
        initPullToRefresh();
        pullDownView.autoRefresh(); // 第一次进入Activity
        // Marks the first request as a refresh so onFinished calls RefreshComplete.
        isRefresh = true;
        getData();
        ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Activity_Video.this.finish();
            }
        });
    }

    /**
     * 获取视频列表数据
     */
    private void getData() {
        RequestData.getVideo(this, page + "",
                new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("视屏列表地址" + result);
                        // Page 1 means a fresh load, so old rows and footers are dropped before
                        // the new rows are added.
                        if (page == 1) {
                            mListView.removeFooterView(llFooter);
                            mListView.removeFooterView(ll_footer_alldata);
                            videoPlayList.clear();
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = null;
                            if (object != null) {
                                // If rows is absent, getJSONArray throws and the catch below
                                // handles it.
                                array = object.getJSONArray("rows");
                                if (array != null && array.length() >= 1) {
                                    // 解析并显示
                                    int size = array.length();
                                    // Each row copies five string fields; a missing field throws,
                                    // and rows added before it stay in the list.
                                    for (int i = 0; i < size; i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        VideoPlayEntity video = new VideoPlayEntity();
                                        video.setTitle(obj.getString("title"));
                                        video.setImg(obj.getString("thumb"));
                                        video.setUrl(obj.getString("url"));
                                        video.setTypename(obj
                                                .getString("typename"));
                                        video.setMp4Url(obj.getString("mp4Url"));
                                        videoPlayList.add(video);
                                    }

                                    // initPullToRefresh already created the adapter in onCreate,
                                    // so this normally takes the notify branch.
                                    if (adapter == null) {
                                        adapter = ResourceAdapter
                                                .getVideoAdapter(
                                                        Activity_Video.this,
                                                        videoPlayList);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // 判断是否所有视频都加载完毕
                                    if (videoPlayList.size() >= object
                                            .getInt("total")) {
                                        // Example: with total 25 and 25 rows loaded, load-more is
                                        // hidden and the all-loaded footer is added; with 20
                                        // loaded, the footer stays for the next page.
                                        pullDownView.setHideFooter();
                                        mListView.addFooterView(ll_footer_alldata);
                                    } else {
                                        pullDownView.setShowFooter();
                                    }

                                    return; // 正常访问服务器并解析了
                                }
                            }
                            // Reached when rows is empty: the no-data footer is shown and
                            // load-more is hidden.
                            if (array.length() == 0) {
                                adapter.notifyDataSetChanged();
                                mListView.addFooterView(llFooter);
                                pullDownView.setHideFooter();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after success, error or cancel, so the pull state is
                        // always closed.
                        if (isRefresh) {
                            pullDownView.RefreshComplete();
                        } else {
                            pullDownView.notifyDidMore();
                        }
                    }

                    @Override
                    public boolean onCache(String result) {
                        // Returning false means the cached result is not used in place of the
                        // network response.
                        return false;
                    }
                });
    }

    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            adapter = ResourceAdapter.getVideoAdapter(this, videoPlayList);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting to 1 makes onSuccess replace the list rather than append to it.
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        isRefresh = false;
        int size = videoPlayList.size(); // 视频的数量
        // 当数量大于某个值得时候再去加载
        if (size >= Constant.videoSize && size % Constant.pageSize == 0) {
            // Only a full last page (a multiple of pageSize, at least videoSize) asks for more;
            // for instance, if pageSize were 10, 20 items request the next page while 25 end with
            // the toast.
            page = page + 1;
            getData();
        } else {// 加载完毕
            ShowToast.showText("加载完毕");
        }
    }
}
