/*
 * Holds one album image. The only constructor sets url, and nothing else in the class writes id or
 * smallUrl, so both stay "" unless reflection or deserialization fills them.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 景区相册
 */
public class Pics implements Serializable {


    private String id = "";
    private String smallUrl = "";
    private String url = "";

    public Pics(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getUrl() {
        return url;
    }
}
