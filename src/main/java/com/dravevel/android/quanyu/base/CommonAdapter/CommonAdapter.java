/*
 * Base adapter over a list held by reference. getView gets a recycled or new ViewHolder for the
 * single row layout and passes it, with the item, to the subclass's convert for binding.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只在convert里给item绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * The layout for every row. MultiItemCommonAdapter passes -1 here and chooses layouts per
     * position instead.
     */
    private int layoutId;
    /** 适配器自己的类型(如景点、酒店)，默认"" */
    private String type = "";

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // The list must not be null. Changes to it show only after notifyDataSetChanged.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes when items are inserted or removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
