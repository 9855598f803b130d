/*
 * Shows the channels of one news section and opens the article list of the tapped one. The section
 * code comes in the "type" extra and goes to RequestData.getChannelList. The "rows" array of the
 * JSON reply becomes a list of ChannelEntity that feeds both the adapter and the click listener. A
 * tap passes that channel's code on as the "type" extra of Activity_news, which uses it to page
 * through articles.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.entity.ChannelEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯栏目列表：type 为栏目code，点栏目进入它的文章列表
 */
@ContentView(R.layout.activity_mains)
public class Activity_mains extends BaseActivity {

    @ViewInject(R.id.lv_mains)
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "资讯栏目", false);
        // The adapter and click listener are set only once the reply arrives, so the list stays
        // empty until then, and also when the request fails.
        RequestData.getChannelList(getIntent().getStringExtra("type"), new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // fastjson picks out the "rows" string and Gson turns it into typed entities; the
                // list is final so the click listener below indexes the same list the adapter
                // shows.
                final List<ChannelEntity> channels = new Gson().fromJson(JSONObject.parseObject(result).getString("rows"),
                        new TypeToken<List<ChannelEntity>>() {
                        }.getType());
                mListView.setAdapter(new CommonAdapter<ChannelEntity>(Activity_mains.this, channels, android.R.layout.simple_list_item_1) {
                    @Override
                    public void convert(ViewHolder holder, ChannelEntity item) {
                        holder.setText(android.R.id.text1, item.getName());
                    }
                });
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(Activity_mains.this, Activity_news.class);
                        // The position maps straight onto channels because this list has no header
                        // views.
                        intent.putExtra("type", channels.get(position).getCode());
                        goToOtherClass(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This runs after success and after failure alike, so the loading dialog is hidden
                // either way.
                RequestData.hideDialog();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
}
