/*
 * Holds a map marker's LatLng, title and content strings and exposes them only through getters.
 */
package basic.amaputil.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 地图标记：位置、标题和说明
 */
public class MapFlag {
    private LatLng latlng;
    private String title;
    private String content;

    public LatLng getLatlng() {
        return latlng;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
