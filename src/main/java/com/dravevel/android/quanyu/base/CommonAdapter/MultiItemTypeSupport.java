/*
 * Callback that gives MultiItemCommonAdapter a layout and a view type for each position.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

/**
 * 多布局列表：每个位置用哪个布局、共有几种
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
