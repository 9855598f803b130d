/*
 * Holds one product as five String fields with read-only getters. logo and pics come back exactly
 * as stored, with no URL prefix.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 *   ID     ：编号
 * Logo    ：商品小图
 * Pics    ：商品大图
 * Info    ：说明
 * Name    ：名称
 */

public class GoodsEntity implements Serializable {
    private String id;
    private String logo;
    /**
     * pics is a single String, so any splitting into several large images is up to the caller.
     */
    private String pics;
    private String info;
    private String name;


    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getPics() {
        return pics;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
