/*
 * Shows image entries from a caller-supplied list five at a time, adding the next five on pull-up
 * and going back to the first five on pull-down. The caller must call setImagesEntities, and
 * setImagesList for the adapter, before the view is created. onViewCreated runs setData at once,
 * and setData reads the source list's size. onRefresh and onMore only move the start/end window
 * and then call setData, which copies that window into imagesResource, the list the adapter shows.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.entity.ImagesEntity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import java.util.ArrayList;

public class FragmentImages extends Fragment implements PullDownView.OnPullDownListener {

    private ListView mListview;
    private PullDownView pullDownView;
    /**
     * Rows currently shown. The adapter is built on this same list, so setData changes it in place
     * and never replaces it.
     */
    private ArrayList<ImagesEntity> imagesResource;
    /**
     * Full source list from the caller, read by index and never changed here.
     */
    private ArrayList<ImagesEntity> imagesEntities;
    private ArrayList<String> imagesList;
    private int start, end;
    private CommonAdapter<ImagesEntity> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imagesResource = new ArrayList<>();
        start = 0;
        end = 5;
        initView(view);
        setData();
    }

    public void initView(View view) {
        pullDownView = (PullDownView) view.findViewById(R.id.lv_images);
        mListview = pullDownView.getListView();
    }

    public void setData() {
        // A window that starts at 0 means a refresh, so rows from earlier windows are dropped
        // before the first five are copied again.
        if (start == 0) {
            imagesResource.clear();
        }
        // start is the first index and end is exclusive, so each call appends one window:
        // first call adds 0..4, the next adds 5..9. The size check stops early when the source
        // list runs out mid-window.
        for (int i = start; i < end && i != imagesEntities.size(); i++) {
            imagesResource.add(imagesEntities.get(i));
        }
        // The adapter, the pull listener, auto-fetch and the header are set up on the first call
        // only. Later calls just tell the adapter its list changed.
        if (adapter == null) {
            adapter = ResourceAdapter.getImagesListComment(getActivity(), imagesResource, imagesList);
            mListview.setAdapter(adapter);
            pullDownView.setOnPullDownListener(this);
            pullDownView.enableAutoFetchMore(true, 2);
            pullDownView.setShowHeader();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Ends whichever gesture led here: the pull-down header when start is 0, the load-more
        // footer otherwise.
        if (start == 0) {
            pullDownView.RefreshComplete();
        } else {
            pullDownView.notifyDidMore();
        }
        // Once every source item is shown, the footer is hidden so no further load is offered. For
        // example, 12 items are all shown after windows 0..4, 5..9 and 10..11.
        if (imagesResource.size() >= imagesEntities.size()) {
            pullDownView.setHideFooter();
        }
    }

    public void setImagesEntities(ArrayList<ImagesEntity> imagesEntities) {
        this.imagesEntities = imagesEntities;
    }

    public void setImagesList(ArrayList<String> imagesList) {
        this.imagesList = imagesList;
    }

    @Override
    public void onRefresh() {
        start = 0;
        end = 5;
        setData();
    }

    @Override
    public void onMore() {
        // Moves both window bounds together so the window stays five wide, e.g. start 5 and end 10
        // after the first load-more.
        start += 5;
        end += 5;
        setData();
    }
}
