/*
 * Inflates the subclass's layout into the container without attaching it, then passes the root to
 * prepare() before returning it. View lookups therefore run once per view creation.
 */
package com.dravevel.android.quanyu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类给出布局，在prepare里取控件
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    protected abstract void prepare(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        prepare(view);
        return view;
    }
}
