/*
 * Holds one focus item as seven String fields with read-only getters. getImg is the only one that
 * transforms its value; every other getter returns the field as stored, null included.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

public class FocusEntity implements Serializable {

    /**
     * direct is a text code, so compare it with equals rather than parsing it; a null value
     * matches nothing.
     */
    private String direct;
    private String id;
    private String img;
    private String info;
    private String url;
    private String apply;
    private String title;

    public String getId() {
        return id;
    }

    public String getDirect() {
        return direct;
    }

    public String getApply() {
        return apply;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        // The image path is resolved through Utils.getImageUrlapp rather than a constant prefix,
        // unlike Advertising.
        return Utils.getImageUrlapp(img);
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }
}
