/*
 * Holds one entry of a chat exchange between the user and a robot, built through one of five
 * constructors that each fill a different subset of fields. Four of them take isMe, which tells
 * which side spoke; the name-only constructor leaves it false. Only getters are exposed, so an
 * entry does not change after construction.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class Robot implements Serializable {
    private boolean isMe;
    private String postUrl;
    private String iSay;
    private String robotSay;
    private String robotName;
    /**
     * These six fields start as empty strings, so their getters return "" unless the
     * eight-argument constructor supplies values. The other string fields stay null when their
     * constructor leaves them out.
     */
    private String address720 = "", phone = "", latitude = "", longitude = "", dataid="",type="";

    public Robot(String robotName) {
        this.robotName = robotName;
    }

    public Robot(boolean isMe, String iSay) {
        this.isMe = isMe;
        this.iSay = iSay;
    }

    public Robot(boolean isMe, String robotSay, String postUrl) {
        this.isMe = isMe;
        this.robotSay = robotSay;
        this.postUrl=postUrl;
    }

    public Robot(boolean isMe, String robotName, String iSay, String robotSay) {
        this.isMe = isMe;
        this.robotName = robotName;
        this.iSay = iSay;
        this.robotSay = robotSay;
    }

    /**
     * Callers pass longitude before latitude here, the reverse of the field order, so swapped
     * arguments silently exchange the coordinates. robotName and iSay are not set, so their
     * getters return null for entries built this way.
     */
    public Robot(boolean isMe, String robotSay, String dataid, String type,String address720, String phone, String longitude, String latitude ) {
        this.dataid = dataid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.phone = phone;
        this.address720 = address720;
        this.type = type;
        this.robotSay = robotSay;
        this.isMe = isMe;
    }
    public String getType() {
        return type;
    }

    public String getAddress720() {
        return address720;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDataid() {
        return dataid;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public boolean isMe() {
        return isMe;
    }

    public String getiSay() {
        return iSay;
    }

    public String getRobotSay() {
        return robotSay;
    }

    public String getRobotName() {
        return robotName;
    }
}
