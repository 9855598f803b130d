/*
 * Serializable holder for one alarm event: its text, status, time, address and coordinates, all
 * kept as strings.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 报警事件：type 为处理状态，latitude/longitude 为事发位置
 */
public class Police implements Serializable {

    private String id;
    private String title;
    private String content;
    private String type;
    private String time;
    private String address;
    /**
     * Coordinates are strings, so callers must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address is the only field with a setter.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
