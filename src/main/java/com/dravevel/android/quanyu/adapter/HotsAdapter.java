/*
 * Builds a list adapter for a feed of LinkEntity items, where each item's layout type picks one of
 * three row layouts. The type-support object chooses the layout and view type for each row, and
 * convert then fills in the image and titles to suit the layout the holder was inflated from.
 */
package com.dravevel.android.quanyu.adapter;

import android.app.Activity;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.entity.LinkEntity;

import java.util.List;

public class HotsAdapter {

    public static MultiItemCommonAdapter getHotsAdapter(Activity mActivity, List<LinkEntity> items, final int height) {
        // A layout type of 0 maps to the title row and 1 to the image row; any other value gets
        // the "more" row.
        MultiItemCommonAdapter adapter = new MultiItemCommonAdapter(mActivity, items, new MultiItemTypeSupport<LinkEntity>() {
            @Override
            public int getLayoutId(int position, LinkEntity entity) {
                return entity.getLayoutType()==0?R.layout.layout_item_index_title:entity.getLayoutType()==1? R.layout.layout_item_index_image:R.layout.layout_item_index_more;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int postion, LinkEntity entity) {
                // The view type is the layout type itself, which lines up with the 0, 1 and other
                // split above and with the count of three.
                return entity.getLayoutType();
            }
        }) {
            @Override
            public void convert(ViewHolder holder, Object linkEntity) {
                LinkEntity mLink = (LinkEntity) linkEntity;
                // Rows are told apart by the holder's layout, not by the entity.
                switch (holder.getLayoutId()) {
                    case R.layout.layout_item_index_title:
                        holder.setImageByUrl(R.id.imageview_hots_title, mLink.getImg(), 0);
                        holder.setText(R.id.textview_hots_title, mLink.getNextTitle());
                        holder.setText(R.id.textview_hots_stitle, mLink.getTitle());
                        break;
                    case R.layout.layout_item_index_image:
                        // The caller's height is applied to the image view before the image loads.
                        holder.setLayoutparam(R.id.imaview_hots_image,height);
                        holder.setImageByUrl(R.id.imaview_hots_image, mLink.getImg(), 0, 0);
                        break;
                    // The "more" row binds nothing and shows its layout as it is.
                    default:
                        break;
                }
            }
        };
        return adapter;
    }
}
