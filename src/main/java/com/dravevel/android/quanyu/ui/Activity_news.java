/*
 * Pages through the articles of one channel: the "type" extra and the current page go to
 * RequestData.getArticleList. Each reply's "rows" are appended to one list behind the adapter, and
 * its "total" records how many articles exist. Scrolling to the end of the list asks for the next
 * page while fewer than total are loaded. isLoading is set before a request and cleared in
 * onFinished, which keeps a page from being requested twice.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯文章列表：type 为栏目，滑到底加载下一页，详情见WebActivityForData
 */
@ContentView(R.layout.activity_news)
public class Activity_news extends BaseActivity implements AbsListView.OnScrollListener {

    @ViewInject(R.id.lv_news)
    private ListView mListView;
    private ArrayList<ArticleEntity> articles = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * A 1-based page number sent with each request, raised before every further load.
     */
    private int page = 1;
    /**
     * It stays 0 until the first reply, which keeps onScroll from loading before any data exists.
     */
    private int total;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "新闻资讯", false);
        adapter = ResourceAdapter.getArticleListAdapter(this, articles);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        getData();
    }

    private void getData() {
        isLoading = true;
        RequestData.getArticleList(getIntent().getStringExtra("type"), page, "", new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                total = jsonObject.getIntValue("total");
                List<ArticleEntity> rows = new Gson().fromJson(jsonObject.getString("rows"), new TypeToken<List<ArticleEntity>>() {
                }.getType());
                // Rows are appended, not replaced, so page 2 follows page 1 in the same list.
                articles.addAll(rows);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                isLoading = false;
                RequestData.hideDialog();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // More is loaded only when no request is running, the list is non-empty and its last item
        // is visible. With total 25 and 10 rows per page, pages 2 and 3 load, and at 25 rows the
        // size check stops further requests.
        if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && articles.size() < total) {
            page++;
            getData();
        }
    }
}
