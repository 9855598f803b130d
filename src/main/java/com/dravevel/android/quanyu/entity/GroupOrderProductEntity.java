/*
 * Holds one group-buy product as twenty String fields with read-only getters. No getter converts
 * or defaults its value, so numbers, times, prices and status all arrive as raw text or null.
 * Every parse and every comparison is left to the caller.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class GroupOrderProductEntity implements Serializable {


    /**
     * GroupTags : 团购标签；多个 分享图片标签
     * GroupTitle : 营销活动组名称
     * GroupCountNum : 组内商品总数
     * GroupMinNumber : 单个组内最低可购买数量
     * SoldNum : 销售量
     * GroupPrices : 团购价格
     * GroupPricesA : 原始价格
     * GroupPricesB : 校友价格
     * GroupDesc : 营销活动描述
     * GroupPicList : 图片路径列表
     * GroupParameter : 营销活动对应参数表ID
     * ExpressPrices : 快递商品快递费用
     * ClickNum : 点击数，查阅数量
     * ShareNum : 团购分享数
     * WriteDate : 创建日期
     * Status : 状态；0有效；1无效
     */

    private String id;
    private String AppId;
    /**
     * All tags share this one String; splitting it into separate tags happens outside this class.
     */
    private String GroupTags;
    private String GroupTitle;
    /**
     * Start and end times are text. Parse them before comparing, since string order matches time
     * order only for a fixed-width format.
     */
    private String GroupStartTime;
    private String GroupEndTime;
    /**
     * Counts such as GroupCountNum, GroupMinNumber, SoldNum, ClickNum and ShareNum must be parsed,
     * and a null or non-numeric value handled, before any arithmetic.
     */
    private String GroupCountNum;
    private String GroupMinNumber;
    private String SoldNum;
    /**
     * The prices are separate text amounts; parse them to BigDecimal before adding or comparing,
     * because double arithmetic gives 0.1 + 0.2 = 0.30000000000000004.
     */
    private String GroupPrices;
    private String GroupPricesA;
    private String GroupPricesB;
    private String GroupDesc;
    private String GroupParameter;
    private String ExpressPrices;
    private String ClickNum;
    private String ShareNum;
    private String WriteDate;
    /**
     * Compare Status as text, for example "0".equals(getStatus()), so a null value reads as
     * neither state instead of throwing.
     */
    private String Status;
    /**
     * Despite its name, GroupPicList is one String rather than a java.util.List.
     */
    private String GroupPicList;


    public String getId() {
        return id;
    }

    public String getAppId() {
        return AppId;
    }

    public String getGroupTags() {
        return GroupTags;
    }

    public String getGroupTitle() {
        return GroupTitle;
    }

    public String getGroupStartTime() {
        return GroupStartTime;
    }

    public String getGroupEndTime() {
        return GroupEndTime;
    }

    public String getGroupCountNum() {
        return GroupCountNum;
    }

    public String getGroupMinNumber() {
        return GroupMinNumber;
    }

    public String getSoldNum() {
        return SoldNum;
    }

    public String getGroupPrices() {
        return GroupPrices;
    }

    public String getGroupPricesA() {
        return GroupPricesA;
    }

    public String getGroupPricesB() {
        return GroupPricesB;
    }

    public String getGroupDesc() {
        return GroupDesc;
    }

    public String getGroupPicList() {
        return GroupPicList;
    }

    public String getGroupParameter() {
        return GroupParameter;
    }

    public String getExpressPrices() {
        return ExpressPrices;
    }

    public String getClickNum() {
        return ClickNum;
    }

    public String getShareNum() {
        return ShareNum;
    }

    public String getWriteDate() {
        return WriteDate;
    }

    public String getStatus() {
        return Status;
    }
}
