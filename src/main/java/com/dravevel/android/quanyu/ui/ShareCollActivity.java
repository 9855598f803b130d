/*
 * Lists the user's shares, collections or comments, chosen by the intent's "type", in a list with
 * pull-to-refresh and load-more. getData asks for one page for the current type and page number.
 * It parses the response's "root" array into ShareCol objects and appends them to datas. On the
 * first results it makes the adapter; after that it only notifies it. onRefresh goes back to page
 * 1 and clears datas, while onLoadMore moves to the next page. isRefresh tells onFinished which
 * list animation to stop. ViewAnimator child 0 is the list and child 1 is the empty view.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.ShareCol;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_one_list)
public class ShareCollActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @ViewInject(R.id.va_one_list)
    private ViewAnimator viewAnimator;
    @ViewInject(R.id.lv_one_list)
    private WaterDropListView mListView;

    private int type;

    private LatLng selfLatLng;

    private int page = 1;//页码
    private boolean isRefresh = true;

    private ArrayList<ShareCol> datas = new ArrayList<>();
    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is missing. Any value other than 1 or 2 gets the comment
        // title.
        type = getIntent().getIntExtra("type", 1);// 1:分享 2:收藏 3:评论
        initTitle(true, (type == 1) ? R.string.mine_menu_share : ((type == 2) ? R.string.mine_menu_collect : R.string.mine_menu_comment), false);

        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);

        // The adapter that uses selfLatLng is built only in the success callback, after the
        // request has started.
        getData(true);
        // Parses the stored "lastLat" and "lastLng" strings, which SplashActivity fills with
        // defaults when they are empty.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
    }

    /**
     * Requests the current page for the current type. isShowLoading is passed on to RequestData.
     */
    private void getData(boolean isShowLoading) {

        RequestData.getShareAndCollData(type, page, isShowLoading, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("收藏json数据==>" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null) {
                        // "root" holds array text, which is read as a string and parsed again.
                        JSONArray array = new JSONArray(obj.getString("root"));
                        if (array != null) {
                            int count = array.length();
                            if (count >= 1) {
                                viewAnimator.setDisplayedChild(0);
                                for (int i = 0; i < count; i++) {
                                    Gson mgson = new Gson();
                                    ShareCol shareCol = mgson.fromJson(array.getString(i), ShareCol.class);
                                    // Items are appended, so page 2 follows page 1 in the same
                                    // list.
                                    datas.add(shareCol);
                                }
                                // The adapter keeps the same datas list, so later pages only need
                                // notifyDataSetChanged.
                                if (adapter == null) {
                                    adapter = ResourceAdapter.getShareColAdapter(ShareCollActivity.this, selfLatLng, datas);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // A short page is taken as the last page. If pageSize were 10 and
                                // 7 items arrived, the load-more footer would be hidden.
                                if (count < Constant.pageSize) {
                                    mListView.hideFooter();//隐藏加载更多
                                }
                                // Returning here keeps the list visible and skips the empty view
                                // below.
                                return;
                            }
                        }
                    }
                    // An empty or unparsable result shows the empty view only on page 1. On later
                    // pages the list already shown stays.
                    if (page == 1) {
                        viewAnimator.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ShowToast.showText("网络错误");
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never taken below 1.
                if (page > 1) page--;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
                // Stops the animation that started this request: refresh or load-more.
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // The list is cleared before the request, so it stays empty until the response arrives.
        datas.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // Makes onFinished stop the load-more footer instead of the refresh header.
        isRefresh = false;
        // The page number goes up before the request; a failed request takes it back.
        page++;
        getData(false);
    }

    @Event(R.id.include_title_ib_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
        }
    }

}
