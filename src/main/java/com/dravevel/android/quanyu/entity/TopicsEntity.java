/*
 * Holds one topic's header (title, stitle, image and code) with its list of DataEntity items.
 * Unlike the other entities, it does not implement Serializable.
 */
package com.dravevel.android.quanyu.entity;

import java.util.ArrayList;

public class TopicsEntity {
    private String title;
    private String img;
    private String stitle;
    private String code;

    private ArrayList<DataEntity> data;

    public String getTitle() {
        return title;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public String getImg() {
        return img;
    }

    public String getStitle() {
        return stitle;
    }

    public String getCode() {
        return code;
    }
}
