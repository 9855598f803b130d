/*
 * Lists the user's alarm reports a page at a time, and opens a detail screen chosen by each
 * report's status code. prepare only wires up the list. The loading happens in onResume, which
 * clears the list and asks for page 1 every time the fragment resumes. getDataAndShow sends the
 * stored phone number, the "type" argument and the page. initData records the reply's total and
 * appends its rows to list. The last-row listener compares the list size with total to decide
 * whether another page is needed.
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

/**
 * 我的一键报警列表
 */

public class MinePoliceFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mListView;
    /**
     * Reports from every page loaded so far, which the adapter shows and onItemClick indexes into.
     */
    private List<Police> list = new ArrayList<>();
    private CommonAdapter<Police> commonAdapter = null;
    /**
     * 1-based page to request. It is raised by the last-row listener and lowered again if that
     * request fails.
     */
    private int page = 1;
    private String type;
    private Bundle bundle;
    private int currentId;
    private String mType = "";
    /**
     * Total report count taken from the last reply that carried one.
     */
    private int total = 0;
    private LinearLayout llNoData;
    private View view;
    /**
     * Bound to the thread that creates the fragment. initData posts its visibility changes through
     * it.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_police_listview;
    }

    @Override
    protected void prepare(View v) {
        view = v;
        bundle = getArguments();
        // Read from the arguments and sent unchanged with every request, so the arguments must
        // hold a "type" string.
        type = bundle.getString("type");
        if (type == "") {
            mType = type;
        }
        llNoData = ((LinearLayout) v.findViewById(R.id.include_ll_nodata));
        mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list_police);
        mListView.setOnItemClickListener(this);

        // Paging stops once the list holds at least total items, the count from the last response.
        // Before any response total is 0, so no page is requested.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = list.size();
                if (size >= total) {
                    ShowToast.showText("数据加载完毕");
                } else {
                    page = page + 1;
                    getDataAndShow(false);
                }
            }
        });
        mListView.setOnRefreshListener(this);

    }

    public void getDataAndShow(boolean isfresh) {
        // The phone number stored under "phone" in SpFile is sent with every request.
        String phone = SpFile.getString("phone");
        // The answer is taken for the page asked, which a refresh or the next page may change meanwhile.
        final int mPage = page;
        RequestData.getPoliceData(type, phone, page, isfresh, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (mPage == 1)
                    list.clear();
                initData(result);
                // Page 1 builds and attaches a new adapter. Later pages reuse the adapter made by
                // an earlier page-1 reply.
                if (mPage == 1) {
                    commonAdapter = Adapters.getPoliceItemAdapter(getActivity(), list);
                    mListView.setAdapter(commonAdapter);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
                RequestData.hideDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText("网络有问题 请检查");
                // Steps back the page raised by the last-row listener so a retry asks for the same
                // page.
                if (page > 1) page = page - 1;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page-1 loads stop the pull-down indicator.
                if (mPage == 1) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    public void initData(String result) {
        Log.e("一键报警获取的数据-->" + result);
        // A bare "{}" reply carries no total, so total keeps its old value and only the no-data
        // view is shown.
        if (result.equals("{}")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    llNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            });
        } else {
            JSONObject jsonObject = JSONObject.parseObject(result);
            // total is parsed from a string field, so a missing or non-numeric value throws here.
            total = Integer.valueOf(jsonObject.getString("total"));
            JSONArray array = jsonObject.getJSONArray("rows");
            if (array == null || array.size() == 0) {//数据为空时处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        llNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                });
                // The empty case also hides the request dialog here, before onSuccess hides it
                // again.
                RequestData.hideDialog();
            } else {//数据不为空的时候
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        llNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                });
                int size = array.size();
                Log.e(size + "");
                // Rows are appended, never replaced here. Clearing for page 1 happens in onSuccess
                // before this call.
                for (int i = 0; i < size; i++) {
                    Gson mgson = new Gson();
                    Police police = mgson.fromJson(array.getString(i), Police.class);
                    list.add(police);
                }
                Log.e(list.toString());
            }
        }
    }

    /**
     * 列表项点击，按报警状态跳转到对应详情页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked rows are one ahead of list indexes, so the report for a row is at position - 1.
        // For example, a click at position 1 opens list item 0.
        if (list == null || list.get(position - 1) == null)
            return;
        Police police = list.get(position - 1);
        Bundle bundle = new Bundle();
        // Every detail screen receives the report id and address in this bundle.
        bundle.putString("id", police.getId());
        bundle.putString("address", police.getAddress());
        // Codes 99 and 2 and 98 map to the complete or in-process screens as written, code 1 maps
        // to the accept screen, and any other value only shows a toast.
        if ("99".equals(police.getType())) {
            Log.e("已处理");
            Utils.href2Page(PoliceDetailCompleteActivity.class, bundle);
        } else if ("98".equals(police.getType())) {
            Log.e("处理中");
            Utils.href2Page(PoliceDetailProcessActivity.class, bundle);
        } else if ("1".equals(police.getType())) {
            Log.e("未接收");
            Utils.href2Page(PoliceDetailAcceptActivity.class, bundle);
        } else if ("2".equals(police.getType())) {
            Log.e("已审核");
            Utils.href2Page(PoliceDetailProcessActivity.class, bundle);
        } else {
            ShowToast.showText("操作错误");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume");
        // Each resume drops the shown rows and reloads page 1. Notifying first keeps the adapter
        // in step with the emptied list until the reply arrives.
        page = 1;
        list.clear();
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
        // Pull-up only resets the page counter and sends no request. More reports load through the
        // last-row listener.
        page = 1;
    }

    int scrolledX = 0;
    int scrolledY = 0;
}
