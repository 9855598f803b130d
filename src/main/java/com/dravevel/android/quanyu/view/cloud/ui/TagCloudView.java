/*
 * Fills a FlowLayout with one view per adapter tag, so the tags wrap into rows.
 */
package com.dravevel.android.quanyu.view.cloud.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dravevel.android.quanyu.view.FlowLayout;
import com.dravevel.android.quanyu.view.cloud.TextTagsAdapter;

/**
 * Shows the adapter's tags side by side, wrapping into rows.
 */
public class TagCloudView extends FlowLayout {

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown tags with the adapter's.
     */
    public void setAdapter(TextTagsAdapter adapter) {
        // Any earlier tags are dropped first, so repeated calls do not add duplicates.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // MarginLayoutParams are what FlowLayout accepts. They give each tag an 8 px margin on
            // every side.
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 8, 8, 8);
            addView(adapter.getView(getContext(), i), lp);
        }
    }
}
