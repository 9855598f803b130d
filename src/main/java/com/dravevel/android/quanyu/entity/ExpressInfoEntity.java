/*
 * Holds one logistics step as two capitalised String fields, with getters that return them
 * unchanged.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 物流信息
 */
public class ExpressInfoEntity implements Serializable {

    //时间
    private String AcceptTime;
    //物流信息
    private String AcceptStation;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}
