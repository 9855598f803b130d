/*
 * Serializable, getter-only holder for one service menu entry: its name, jump method and URL.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 对外服务菜单：name 名称，method 跳转标识，url 地址
 */
public class ApplyEntity implements Serializable {

    private String name;
    private String method;
    private String url;

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
