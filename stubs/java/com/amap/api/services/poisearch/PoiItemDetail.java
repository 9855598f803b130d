// Stand-in for the AMap search SDK's PoiItemDetail: the stand-in runs no detail searches.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
    private PoiItemDetail() {
    }
}
