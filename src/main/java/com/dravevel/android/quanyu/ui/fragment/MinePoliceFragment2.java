/*
 * Lists Police records page by page for the stored phone number and the "type" argument, and opens
 * one of three detail screens according to each record's type code. prepare attaches the click,
 * last-row and refresh listeners and loads page 1. Pull-down, pull-up and onResume restart from
 * page 1, and the last-row listener fetches further pages while the list holds fewer than total
 * rows. getDataAndShow makes the request and hands the JSON to initData, which fills the shared
 * list. On the first success an adapter from getPoliceItemAdapter2 is created, and later answers
 * only notify it.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.base.BaseFragment;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Police;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.PoliceDetailAcceptActivity;
import com.dravevel.android.quanyu.ui.PoliceDetailCompleteActivity;
import com.dravevel.android.quanyu.ui.PoliceDetailProcessActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class MinePoliceFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private LinearLayout llNoData;
    private PullToRefreshListView mListView;
    private String type;
    private View view;
    private Bundle bundle;
    private int currentId;
    /**
     * The same list instance backs the adapter throughout and is only cleared and refilled.
     */
    private List<Police> list = new ArrayList<>();
    private CommonAdapter<Police> commonAdapter = null;
    /**
     * One-based page of the next request; refreshes and onResume reset it to 1.
     */
    private int page = 1;
    private String mType = "";
    /**
     * Server-reported row count from the last answer; the last-row listener stops paging once list
     * size reaches it.
     */
    private int total = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_police_listview;
    }
    /**
     * Visibility updates posted here run on the looper of the thread that built the fragment.
     */
    private Handler handler=new  Handler();
    @Override
    protected void prepare(View v) {
        view = v;
        bundle=this.getArguments();
        // Requires arguments; without a bundle this line fails.
        type=bundle.getString("type");
        if (type==""){
            mType = type;
        }

        llNoData= (LinearLayout)v.findViewById(R.id.include_ll_nodata);
        mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list_police);
        mListView.setOnItemClickListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            // 加载下一页
            @Override
            public void onLastItemVisible() {
                // Example: total 40 with 30 rows held moves page from 3 to 4; at 40 rows only the
                // toast appears.
                int size = list.size();
                if (size >= total) {
                    ShowToast.showText("数据加载完毕");
                } else {
                    page=page+1;
                    // 加载走网络
                    getDataAndShow(false);
                }
            }
        });
        mListView.setOnRefreshListener(this);
        getDataAndShow(true);
    }

    public void getDataAndShow(boolean isfresh) {
        //"" 全部: 已处理：99  受理中：98   未受理：1
        String phone= SpFile.getString("phone");
        // The answer is taken for the page asked, which a refresh or the next page may change meanwhile.
        final int mPage = page;
        // Because onCache returns false, xUtils does not accept the cached copy, and the network
        // answer reaches onSuccess.
        RequestData.getPoliceData(type, phone,page, isfresh, new Callback.CacheCallback<String>() {
            //查看缓存
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Page 1 replaces the list, later pages append to it.
                if(mPage==1)
                list.clear();
                initData(result);
                // Created once around the shared list after initData has filled it; later answers
                // only call notifyDataSetChanged.
                if (commonAdapter == null) {
                    commonAdapter = Adapters.getPoliceItemAdapter2(getActivity(), list);
                    mListView.setAdapter(commonAdapter);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
                // Hides the dialog on every success; initData hides it early when there are no
                // rows.
                RequestData.hideDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText("网络有问题 请检查");
                // Steps back from the page that failed, so the next scroll retries it; page 1 is
                // never lowered.
                if (page > 1) page = page - 1;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The refresh indicator is stopped only for page-1 requests.
                if(mPage==1){
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    public void initData(String result) {
        JSONObject jsonObject = JSONObject.parseObject(result);
        // A missing or non-numeric total makes Integer.valueOf throw before any row is added.
        total = Integer.valueOf(jsonObject.getString("total"));
        JSONArray array = jsonObject.getJSONArray("rows");
        // When rows is absent or empty, the empty-state view replaces the list.
        if (array != null && array.size()!=0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    llNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            });

            int size = array.size();
            Log.e(""+size);
            //遍历array  添到list  显示listview
            for (int i = 0; i < size; i++) {
                //1-用Gson直接转成Bean对象
                Gson mgson = new Gson();
                // Each element is turned back into JSON text and read by Gson into a Police, then
                // appended to the rows already held.
                Police police= mgson.fromJson(array.getString(i), Police.class);
                list.add(police);
            }
            Log.e(list.toString());
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    llNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            });
            RequestData.hideDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position minus one gives the list index; position 1 is entry 0.
        if(list!=null && list.get(position - 1)!=null){
            Police police = list.get(position - 1);
            Bundle bundle =new Bundle();
            bundle.putString("id",police.getId());
            bundle.putString("address",police.getAddress());

            // Codes 99, 98 and 1 each open their own detail activity with the id and address; any
            // other code shows a toast.
            if ("99".equals(police.getType())) {
                // 99 : 已处理
                Log.e("已处理");
                Utils.href2Page(PoliceDetailCompleteActivity.class,bundle);
            } else if ("98".equals(police.getType())) {
                // 98 : 受理中
                Log.e("处理中");
                Utils.href2Page(PoliceDetailProcessActivity.class,bundle);
            }else if ("1".equals(police.getType())) {
                // 未受理
                Log.e("未接收");
                Utils.href2Page(PoliceDetailAcceptActivity.class,bundle);
            }else {
                ShowToast.showText("操作错误");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume");
        page=1;
        // Emptying and notifying first keeps old rows off screen during the page-1 reload.
        list.clear();  //清空list
        if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
        getDataAndShow(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Restarts at page 1 like pull-down, but with isfresh false.
        page = 1;
        getDataAndShow(false);
    }

}
