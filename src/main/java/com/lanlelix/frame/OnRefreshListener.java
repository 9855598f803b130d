/*
 * Callbacks RefreshListView calls on pull-down release and on load-more.
 */
package com.lanlelix.frame;

public interface OnRefreshListener {

	// 当下拉刷新时会调用
	public void onDownPullRefresh();

	// 当上拉加载更多时会调用
	boolean hasmore = true;
	public void onLoadingMore();

	boolean isdata = true;

}
