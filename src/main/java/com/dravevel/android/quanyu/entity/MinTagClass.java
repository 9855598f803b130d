/*
 * Holds one tag entry as six capitalised String fields, with getters that return them unchanged.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 *  Key ：自动标识
 * TagName ：标签名称
 * StatrTime ：直播开始日期
 * EndTime ：直播结束日期
 * UrlPath ：链接地址
 * Disable ：是否应用；0-是；1-否

 */

public class MinTagClass implements Serializable {
    private String Key;
    private String TagName;
    /**
     * StatrTime and EndTime are text dates; parse them before comparing.
     */
    private String StatrTime;
    private String EndTime;
    private String UrlPath;
    /**
     * Disable is text, so compare it with equals; a null value matches neither code.
     */
    private String Disable;


    public String getKey() {
        return Key;
    }

    public String getTagName() {
        return TagName;
    }

    public String getStatrTime() {
        return StatrTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getUrlPath() {
        return UrlPath;
    }

    public String getDisable() {
        return Disable;
    }
}
