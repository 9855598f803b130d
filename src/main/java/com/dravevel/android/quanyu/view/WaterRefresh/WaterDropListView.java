package com.dravevel.android.quanyu.view.WaterRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;

/**
 * ListView with pull-down refresh (onRefresh) and a footer that loads more when tapped
 * (onLoadMore). Each stays busy until stopRefresh / stopLoadMore.
 */
public class WaterDropListView extends ScrollOverListView {

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public WaterDropListView(Context context) {
        super(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener must not be null; it is first called on a pull or a footer tap.
     */
    public void setWaterDropListViewListener(final IWaterDropListViewListener listener) {
        setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onMore() {
                listener.onLoadMore();
            }
        });
    }

    /**
     * Shows or hides the load-more footer and turns loading more on or off.
     */
    public void setPullLoadEnable(boolean enable) {
        setMoreEnabled(enable);
        setFooterVisible(enable);
    }

    public void stopRefresh() {
        // This also ends a pending load-more.
        refreshComplete();
    }

    public void stopLoadMore() {
        moreComplete();
    }

    public void showFooter() {
        setFooterVisible(true);
    }

    public void hideFooter() {
        setFooterVisible(false);
    }
}
