package basic.amaputil;

import android.app.Dialog;
import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RouteSearchPoiDialog extends Dialog {
    public interface OnListItemClick {
        void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
    }

    public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
        super(context);
    }

    public void setOnListClickListener(OnListItemClick listener) {
    }
}
