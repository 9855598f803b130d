/*
 * Lists the user's orders a page at a time. It loads page 1 from prepare, from onResume, from a
 * pull-down and from onChargeData, and asks for the next page when the last row becomes visible.
 * getDataAndShow reads the order class from MineOrderActivity.type and the "type" argument, then
 * sends one of two RequestData calls. Either callback parses the reply through initData into the
 * shared list that commonAdapter shows. page is shared state: each request captures it as mPage,
 * and a failed request steps it back so the next scroll asks for that page again.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.base.BaseFragment;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.Order;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.MineOrderActivity;
import com.dravevel.android.quanyu.view.OrderDetailDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 查看订单Fragment
 */

public class MineOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mListView;

    /**
     * Orders from every page loaded so far. The adapter is built on this list, so appended orders
     * appear after notifyDataSetChanged.
     */
    private List<Order> list = new ArrayList<>();
    /**
     * 1-based number of the page to request. It is raised before a next-page request and lowered
     * again when that request fails.
     */
    private int page = 1;
    private CommonAdapter<Order> commonAdapter = null;
    private LinearLayout llNoData;
    /**
     * Copied from MineOrderActivity.type on each load and passed to the adapter and the detail
     * dialog.
     */
    private int classId = 0;
    private View view;
    /**
     * Loading dialog, created only when isfresh is true and dismissed in either callback's
     * onFinished.
     */
    private AlertDialog alertDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_listview;
    }

    @Override
    protected void prepare(View v) {
        view = v;
        mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);


        llNoData = (LinearLayout) v.findViewById(R.id.include_ll_nodata);
        llNoData.setOnClickListener(this);


        // Reaching the last row asks for the next page with no loading dialog. There is no total
        // here, so each scroll to the end sends a request; once replies are empty, initData only
        // shows a toast.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                page = page + 1;
                getDataAndShow(false);
            }
        });
        mListView.setOnRefreshListener(this);

        //初始化数据
        getDataAndShow(true);
    }

    public void getDataAndShow(boolean isfresh) {
        if (isfresh) {
            alertDialog = ShowDialog.getV7Dialog(getActivity(), "数据正在加载中~").create();
            alertDialog.show();
        }
        // getArguments() is dereferenced, so the fragment must have been given arguments. A
        // missing "type" key gives -1.
        int type = getArguments().getInt("type", -1);
        classId = MineOrderActivity.type;
        // The answer is taken for the page asked, which a refresh or the next page may change meanwhile.
        final int mPage = page;
        // Class 3 uses a separate RequestData call, and both branches handle the reply the same
        // way.
        if (classId == 3) {
            RequestData.getMineOrderData2(classId, type, page, isfresh, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    // Returning false means a cached reply is not used in place of the network
                    // reply.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    // A page-1 reply replaces the list, while later pages are appended by
                    // initData.
                    if (mPage == 1) {
                        list.clear();
                    }
                    initData(result);
                    Log.e(list.toString());
                    // A page-1 reply, or the first reply of any kind, builds and attaches a new
                    // adapter. Later pages only notify the existing one.
                    if (commonAdapter == null || mPage == 1) {
                        Log.e(list.toString());
                        commonAdapter = Adapters.getOrderItemAdapter(getActivity(), list, classId);
                        mListView.setAdapter(commonAdapter);
                    } else {
                        commonAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ShowToast.showText("网络错误");
                    // Undoes the raise made by the last-row listener so the same page is asked for
                    // next time. page never goes below 1.
                    if (page > 1) page = page - 1;
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Only a page-1 load stops the pull-down indicator, and the loading dialog is
                    // closed whether the request succeeded or failed.
                    if (mPage == 1) {
                        mListView.onRefreshComplete();
                    }
                    if (alertDialog != null&&alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            RequestData.getMineOrderData(classId, type, page, isfresh, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    if (mPage == 1) {
                        list.clear();
                    }
                    initData(result);
                    Log.e(list.toString());
                    if (commonAdapter == null || mPage == 1) {
                        Log.e(list.toString());
                        commonAdapter = Adapters.getOrderItemAdapter(getActivity(), list, classId);
                        mListView.setAdapter(commonAdapter);
                    } else {
                        commonAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ShowToast.showText("网络错误");
                    if (page > 1) page = page - 1;
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (mPage == 1) {
                        mListView.onRefreshComplete();
                    }
                    if (alertDialog != null&&alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Parses the reply's "row" array and appends each element to list as an Order. It never clears
     * list, so the caller decides between replacing and appending. The empty case is judged on the
     * current value of page, not on the page that was requested.
     */
    public void initData(String result) {

        Log.e("获取订单json-->" + result);
        JSONArray array = JSONObject.parseObject(result).getJSONArray("row");
        if (array != null) {
            Log.e(array.size() + "");
        }
        // An empty reply on a later page only reports the end. On page 1 it swaps the list view
        // for the no-data view.
        if (array == null || array.size() == 0) {//数据为空时处理
            if (page != 1) {
                ShowToast.showText("数据加载完毕");
            } else {
                view.findViewById(R.id.include_ll_nodata).setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                RequestData.hideDialog();
            }
        } else {//数据不为空的时候
            view.findViewById(R.id.include_ll_nodata).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            int size = array.size();
            Log.e(size + "");
            for (int i = 0; i < size; i++) {
                // Each element is read back as a JSON string and mapped onto Order by Gson.
                Gson mgson = new Gson();
                Order order = mgson.fromJson(array.getString(i), Order.class);
                list.add(order);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the list index, and the dialog gets classId from the most
        // recent load.
        Order order = list.get(position);
        Log.e(order.toString());
        OrderDetailDialog detailDialog = new OrderDetailDialog(getContext(), order, classId);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on a list already shown, it is loaded again from page 1, so the next page follows it.
        page = 1;
        // Reloads only when an adapter exists, that is after a first successful load. The very
        // first load comes from prepare.
        if (commonAdapter != null) getDataAndShow(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getDataAndShow(true);
        // This call runs right after the request is sent, not when its reply arrives.
        mListView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up only resets the page counter and sends no request. More orders load through the
        // last-row listener.
        page = 1;
    }

    @Override
    public void onClick(View v) {
        // Tapping the no-data view retries with the current page and shows the loading dialog.
        getDataAndShow(true);
    }

    /**
     * Lets other code force a reload from page 1 with the loading dialog.
     */
    public void onChargeData() {
        page = 1;
        getDataAndShow(true);
    }
}
