/*
 * Dialog that lists POI search results in two-line rows. A tap dismisses the dialog and then
 * passes the PoiItem at that position to the listener, if one is set.
 */
package basic.amaputil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 起终点搜索结果列表：列出地点名称和地址，点一条交给监听并关闭
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * The same list backs the adapter, so the click position indexes this list directly.
     */
    private List<PoiItem> poiItems;
    private OnListItemClick mOnClickListener;

    public interface OnListItemClick {
        void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
    }

    public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
        super(context);
        this.poiItems = poiItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_search_poi_dialog);
        ListView listView = (ListView) findViewById(R.id.lv_route_search_poi);
        // ArrayAdapter fills text1 from each item's toString(). The override then sets text2 to
        // the item's snippet on every getView call, including recycled rows, so no stale snippet
        // remains.
        listView.setAdapter(new ArrayAdapter<PoiItem>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, poiItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getSnippet());
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before calling back, so the dialog is already closing when the listener runs.
        // With no listener, a tap only closes it.
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onListItemClick(this, poiItems.get(position));
        }
    }

    /**
     * Can be set at any time before a tap; only the last listener set is called.
     */
    public void setOnListClickListener(OnListItemClick listener) {
        this.mOnClickListener = listener;
    }
}
