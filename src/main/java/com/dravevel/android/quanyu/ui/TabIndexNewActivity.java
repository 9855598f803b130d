/*
 * Builds the home screen from one index request, whose "data" object becomes an IndexEntity. Its
 * site settings are written to static fields and SpFile for other screens. Its focus list feeds
 * the banner, its apply list feeds the grid, and its links and topics are flattened into rows for
 * the list. The banner and grid sit in a header view, so they scroll with the list, and row taps
 * open pages through RequestHtmlData.href2Pageapp.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.HotsAdapter;
import com.dravevel.android.quanyu.adapter.MygridviewAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.DataEntity;
import com.dravevel.android.quanyu.entity.IndexEntity;
import com.dravevel.android.quanyu.entity.LinkEntity;
import com.dravevel.android.quanyu.entity.TopicsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.MyGridview;
import com.dravevel.android.quanyu.view.MyIndexItemKanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页：焦点图、对外服务菜单、导航和专题
 */
@ContentView(R.layout.activity_tab_index)
public class TabIndexNewActivity extends BaseActivity {

    @ViewInject(R.id.ll_index_head)
    private LinearLayout llHead;
    @ViewInject(R.id.kanner_index)
    private MyIndexItemKanner mKanner;
    @ViewInject(R.id.gv_index_apply)
    private MyGridview mGridView;
    @ViewInject(R.id.lv_index)
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(false, getString(R.string.app_name), false);
        // 焦点图和服务菜单作为列表头，随列表滚动
        ((ViewGroup) llHead.getParent()).removeView(llHead);
        // llHead was detached first because a view that still has a parent cannot be added to
        // another one; as a header it takes list position 0.
        mListView.addHeaderView(llHead);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkEntity link = (LinkEntity) parent.getItemAtPosition(position);
                // The header's data is null, so a tap on the banner or grid area ends here.
                if (link == null) {
                    return;
                }
                // Layout type 2 marks the "more" rows built in setData. Other rows open only when
                // they carry an apply value, so topic title rows, which set none here, do nothing.
                // Both strings join their parts with the same separator character.
                if (link.getLayoutType() == 2) {
                    // 查看更多：专题列表
                    RequestHtmlData.href2Pageapp("code\u00da" + link.getNextCode() + "-" + link.getNextTitle());
                } else if (Utils.isnotNull(link.getApply())) {
                    RequestHtmlData.href2Pageapp(link.getApply() + "\u00da" + link.getUrl());
                }
            }
        });
        RequestData.getIndexData(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // setData runs only on success; on error, only a toast appears and the list stays
                // empty.
                setData(new Gson().fromJson(JSONObject.parseObject(result).getString("data"), IndexEntity.class));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText(getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void setData(IndexEntity index) {
        // 其他页面要用的站点信息，与RequestHtmlData.getIndexData所存相同
        IApplication.clustertag = index.getClustertag();
        IApplication.DOMAIN = index.getDomain();
        Constant.SECCODE = index.getSecode();
        // The security code, app id and shop id are also stored with SpFile, besides the static
        // fields.
        SpFile.putString("appseccode", Constant.SECCODE);
        IApplication.lat = index.getLat();
        IApplication.lng = index.getLng();
        Constant.POLICEURL = index.getEmergency();
        Constant.WECHAT_ID = index.getAppid();
        Constant.CITY = index.getCity();
        Constant.IMAGEMSGURL = index.getImg_url();
        SpFile.putString("appwechat_id", Constant.WECHAT_ID);
        SpFile.putString("appshopid", index.getShopid());
        setTitle(index.getName());

        Gson gson = new Gson();
        // The banner is set only for a non-empty focus list. That list is serialised back to JSON
        // and read as Banner objects, which share its fields.
        if (index.getFocus() != null && index.getFocus().size() > 0) {
            // 焦点图的字段与Banner相同
            ArrayList<Banner> banners = gson.fromJson(gson.toJson(index.getFocus()), new TypeToken<ArrayList<Banner>>() {
            }.getType());
            mKanner.setImagesUrl(banners, true, null);
        }
        if (index.getApply() != null) {
            mGridView.setAdapter(new MygridviewAdapter(this, index.getApply()));
        }
        // 导航一行一条；专题为标题行、图片行和查看更多行
        ArrayList<LinkEntity> rows = new ArrayList<>();
        // Example: 2 links and one topic with 3 data items give 7 rows. These are the 2 links, a
        // title row, 3 image rows with layout type 1, and a more row with layout type 2 that
        // carries the topic's code and title.
        if (index.getLink() != null) {
            rows.addAll(index.getLink());
        }
        if (index.getTopics() != null) {
            for (TopicsEntity topic : index.getTopics()) {
                LinkEntity title = new LinkEntity();
                title.setImg(topic.getImg());
                title.setTitle(topic.getTitle());
                title.setNextTitle(topic.getStitle());
                rows.add(title);
                for (DataEntity data : topic.getData()) {
                    // Each topic item is converted to a LinkEntity by a JSON round trip, so only
                    // fields with matching names carry over.
                    LinkEntity image = gson.fromJson(gson.toJson(data), LinkEntity.class);
                    image.setLayoutType(1);
                    rows.add(image);
                }
                LinkEntity more = new LinkEntity();
                more.setLayoutType(2);
                more.setNextCode(topic.getCode());
                more.setNextTitle(topic.getTitle());
                rows.add(more);
            }
        }
        // Half the screen width goes to the adapter, e.g. 540 on a display 1080 pixels wide.
        mListView.setAdapter(HotsAdapter.getHotsAdapter(this, rows, getResources().getDisplayMetrics().widthPixels / 2));
    }

    @Override
    protected void onDestroy() {
        // The banner view's pending callbacks and messages are cleared before the activity goes
        // away.
        mKanner.removeCallbacksAndMessages();
        super.onDestroy();
    }
}
