// Stand-in for the AMap search SDK's PoiSearch (the map data service can't be had): looks for the
// query's keyword in the stand-in's place list (see services.core.Places), within the bound when one
// is set, and hands the page asked for to the listener on the main looper with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The real SDK searches off the calling thread; here the place file is read and filtered
        // on it, and only the callback is posted.
        ArrayList<PoiItem> all = bound == null ? Places.find(query.keyword, null, 0) : Places.find(query.keyword, bound.centre, bound.radius);
        int from = Math.min(all.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<>(all.subList(from, Math.min(all.size(), from + query.pageSize))));
        final OnPoiSearchListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onPoiSearched(result, 0));
    }

    public static class Query {
        private final String keyword;
        private int pageNum, pageSize = 20;

        /** The type and city are not used: the stand-in's places all lie in one city. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint centre;
        private final int radius;

        /** Results are always nearest first. */
        public SearchBound(LatLonPoint centre, int radius, boolean distanceSort) {
            this.centre = centre;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }
}
