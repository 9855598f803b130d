// Stand-in for the AMap search SDK's PoiItem: one place of the stand-in's place list (stubs/resources/amap/places.txt).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title, snippet, tel, website;

    PoiItem(String title, LatLonPoint point, String snippet, String tel, String website) {
        this.title = title;
        this.point = point;
        this.snippet = snippet;
        this.tel = tel;
        this.website = website;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    /** An image address for the place, or empty. */
    public String getWebsite() {
        return website;
    }

    @Override
    public String toString() {
        return title;
    }
}
