/*
 * Grid adapter that shows each ApplyEntity as a pill-shaped text button whose colour rotates by
 * position. A tap passes the entity's method and URL to RequestHtmlData.href2Pageapp as one joined
 * string. Cells reuse their views through a holder stored in the view tag, and updateList swaps
 * the whole list before asking the grid to redraw.
 */
package com.dravevel.android.quanyu.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.entity.ApplyEntity;
import com.dravevel.android.quanyu.http.RequestHtmlData;

import java.util.List;

public class MygridviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and replaced wholesale by updateList; getCount, getView and the click handlers read
     * whatever list it holds at that moment.
     */
    public   List<ApplyEntity> data;
    private LayoutInflater _inflater;

    public MygridviewAdapter(Context context, List<ApplyEntity> data) {
        this.data =data;
        this.context = context;
        this._inflater = LayoutInflater.from(context);
    }

    public void updateList(List<ApplyEntity> data){
        // Only the reference is swapped, so the caller owns the list and its later changes.
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the root's XML layout params are not applied, so the grid
            // decides the cell size.
            convertView = _inflater.inflate(R.layout.grildview_adapter_item, null);
            holder = new ViewHolder();
            holder.btn_menu = (TextView) convertView.findViewById(R.id.btn_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.btn_menu.setText(data.get(position).getName());
        // 十种颜色按位置轮流使用，第十一个起从头再来
        String[] colors ={"#feb831","#8fca31","#14c8ef","#ff8d3a","#ff75a7","#00d1d9","#cf87e7","#ff7a7a","#3acfa3","#789dee"};
        // Radius in pixels, large enough to round a small button into a pill shape.
        int roundRadius=180;
        int fillColor = Color.parseColor(colors[position % colors.length]);

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        // View.setBackground needs API 16, which the TargetApi annotation declares.
        holder.btn_menu.setBackground(gd);

        holder.btn_menu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is looked up at click time, so after updateList a tap uses the
                        // new list's item at this position; method and URL are joined by a fixed
                        // separator character.
                        RequestHtmlData.href2Pageapp(data.get(position).getMethod()+"\u00da"+data.get(position).getUrl());
                    }
                }
        );
        return convertView;
    }
    private class ViewHolder {
        private TextView btn_menu;

    }
}
