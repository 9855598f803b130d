/*
 * Shows a paged list of comments in a pull-to-refresh list, fetching one page per request through
 * RequestData.getCommentData. onCreate loads page 1 with a loading indicator. The list calls
 * onRefresh and onLoadMore, which set isRefresh and page before calling getData. The callback
 * appends parsed Comment objects to datas, which the adapter displays. It shows ViewAnimator child
 * 0 when rows arrive and child 1 when the first page is empty. In onFinished it stops whichever
 * gesture isRefresh names.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.entity.Comment;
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
public class CommentActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    @ViewInject(R.id.lv_one_list)
    private WaterDropListView mListView;
    @ViewInject(R.id.va_one_list)
    private ViewAnimator viewAnimator;
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * increments it before fetching, and takes it back when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; the callbacks read it
     * to decide whether to roll page back and which list indicator to stop.
     */
    private boolean isRefresh = true;
    // 评论列表
    private ArrayList<Comment> datas = new ArrayList<Comment>();
    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle(true, R.string.mine_menu_comment, false);
        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);
        getData(true);
    }

    /**
     * 获取评论数据
     *
     * @param isShowLoading 是否显示Loading
     */
    private void getData(final boolean isShowLoading) {
        RequestData.getCommentData(page, isShowLoading, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust the cached result, so the network
                // request still runs and onSuccess gets the fresh reply.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj != null) {
                        // getString coerces the "root" value to text, which is then parsed as an
                        // array, so both a nested array and an array encoded as a string are read.
                        JSONArray array = new JSONArray(obj.getString("root"));
                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                // 有数据
                                viewAnimator.setDisplayedChild(0);
                                for (int i = 0; i < size; i++) {
                                    Gson mgson = new Gson();
                                    Comment comment = mgson.fromJson(array.getString(i), Comment.class);
                                    datas.add(comment);
                                }
                                if (adapter == null) {
                                    adapter = ResourceAdapter.getCommentAdapter(CommentActivity.this, datas);
                                    mListView.setAdapter(adapter);
                                }
                                else {
                                    adapter.notifyDataSetChanged();

                                }
                                // A short page means there is nothing more to load; with a page
                                // size of 10, a reply of 7 hides the footer, while exactly 10
                                // keeps it and lets onLoadMore ask for the next page.
                                if (size < Constant.pageSize) {
                                    mListView.hideFooter();
                                }
                                return;
                            }
                        }
                    }
                    // Reached when root holds no items; only page 1 switches to child 1, so an
                    // empty later page keeps the rows already shown.
                    if (page == 1) {
                        viewAnimator.setDisplayedChild(1);
                    }
                    // Undoes onLoadMore's increment: if page 3 comes back empty, page returns to 2
                    // and the next load-more asks for 3 again.
                    if (!isRefresh) page--;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isRefresh) page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog and the list indicator are
                // stopped on every outcome.
                RequestData.hideDialog();
                // 停止下拉刷新或加载更多
                if (isRefresh) {
                    mListView.stopRefresh();
                }
                else {
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // Clearing before the request makes page 1 replace the old rows instead of being appended,
        // and notifying at once empties the list while the request is pending.
        datas.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        getData(false);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        page++;
        getData(false);
    }

    @Event(value = R.id.include_title_ib_left)
    private void onClick(View v) {
        switch (v.getId()) {
        // 返回上一层
            case R.id.include_title_ib_left:
                finish();
                break;
        }
    }
}
