/*
 * Holds one report record as ten String fields, with getters that return each value unchanged and
 * a toString that prints all of them. No value is parsed or defaulted here, so missing data reads
 * as null.
 */
package com.dravevel.android.quanyu.entity;

/**
 * ID ：信息id
 * NowStatus ：办结状态
 * Content ：反馈内容
 * HappenTime ：案发时间
 * ReportTime ：送达时间
 * UpdateTime ：更新时间
 * AddTime ：添加时间
 * DealTime ：初步处理时间
 */

public class PoliceDetail {

    private String id;
    /**
     * nowstatus is text; compare it with equals so a null value does not throw.
     */
    private String nowstatus;
    private String content;
    /**
     * The report times are kept as text, so parse them before ordering or measuring intervals,
     * since string order matches time order only for a fixed-width format.
     */
    private String happentime;
    private String phone;
    private String reporttime;
    private String updatetime;
    private String addtime;
    private String dealtime;
    private String address;

    public String getId() {
        return id;
    }

    public String getNowstatus() {
        return nowstatus;
    }

    public String getContent() {
        return content;
    }

    public String getHappentime() {
        return happentime;
    }

    public String getPhone() {
        return phone;
    }

    public String getReporttime() {
        return reporttime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getDealtime() {
        return dealtime;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Prints every field, phone and address included, with null fields shown as the text "null".
     */
    @Override
    public String toString() {
        return "PoliceDetail{" +
                "id='" + id + '\'' +
                ", nowstatus='" + nowstatus + '\'' +
                ", content='" + content + '\'' +
                ", happentime='" + happentime + '\'' +
                ", phone='" + phone + '\'' +
                ", reporttime='" + reporttime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", addtime='" + addtime + '\'' +
                ", dealtime='" + dealtime + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
