package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 下拉刷新 container around a ScrollOverListView. A pull on the header calls onRefresh; the footer
 * (tap, or auto fetch near the end) calls onMore. autoRefresh only shows the header as
 * refreshing; the caller loads the data itself and ends with RefreshComplete / notifyDidMore.
 */
public class PullDownView extends LinearLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private final ScrollOverListView listView;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ScrollOverListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        listView.setOnPullDownListener(listener);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * onRefresh is not called; the caller loads the data and then calls RefreshComplete.
     */
    public void autoRefresh() {
        listView.showRefreshing();
    }

    /**
     * This also ends a pending "more".
     */
    public void RefreshComplete() {
        listView.refreshComplete();
    }

    public void notifyDidMore() {
        listView.moreComplete();
    }

    /**
     * @param index how many rows before the end the next page is fetched
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        listView.setAutoFetchMore(enable, index);
    }

    public void setShowHeader() {
        listView.setHeaderEnabled(true);
    }

    public void setHideHeader() {
        listView.setHeaderEnabled(false);
    }

    public void setShowFooter() {
        listView.setFooterVisible(true);
    }

    /**
     * onMore stops too, both by tap and by auto fetch, while the footer is hidden.
     */
    public void setHideFooter() {
        listView.setFooterVisible(false);
    }

    /**
     * The footer then reads "没有更多数据了".
     */
    public void setFootviewNoData() {
        listView.setFooterNoData();
    }

    /**
     * When false, moreComplete leaves the footer text unchanged, so a "no more data" text stays.
     */
    public void setEnableMore(boolean enable) {
        listView.setMoreEnabled(enable);
    }
}
