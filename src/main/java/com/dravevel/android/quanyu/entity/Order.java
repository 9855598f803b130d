/*
 * Holds one order as twenty-two String fields. Every field has a getter, but only VerifyCode,
 * ParentListCode, uid, pid and PayState have setters, so those five are the only values code can
 * change after the object exists. Amounts, counts and dates are text and must be parsed by
 * callers, and toString covers only part of the record.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 订单
 */
public class Order {
    //订单id
    private String id;
    //联系人
    private String contactsName;
    //联系人手机号
    private String MobileCodes;
    //用户id
    private String uid;

    /**
     * PayState can be changed through setPayState, and the new value shows up in later getPayState
     * calls and in toString.
     */
    private String PayState;
    private String startDate;
    private String PostTime;
    private String PricesList;

    private String pid;

    private String PayCode;
    /**
     * PayPrices and Prices are separate text amounts; parse them, for example to BigDecimal,
     * before comparing or summing.
     */
    private String PayPrices;
    private String Prices;

    private String img;
    //名称
    private String ProductsName;
    private String endTime;
    private String ClassID;
    /**
     * PayCount is a count kept as text; handle a null or non-numeric value before arithmetic.
     */
    private String PayCount;

    /**
     * ExpressInfo is held as one String; nothing here turns it into ExpressInfoEntity steps.
     */
    private String ExpressInfo;
    private String Address;
    private String CardCode;

    private String ParentListCode;//拆分明细单

    private String VerifyCode;

    public String getVerifyCode() {
        return VerifyCode;
    }

    public String getCardCode() {
        return CardCode;
    }

    /**
     * The setter needs no this qualifier because the capitalised field name differs from the
     * parameter name.
     */
    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }


    public String getParentListCode() {
        return ParentListCode;
    }

    /**
     * Assigns the capitalised field directly, since its name differs in case from the parameter.
     */
    public void setParentListCode(String parentListCode) {
        ParentListCode = parentListCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }

    public String getPricesList() {
        return PricesList;
    }

    public String getId() {
        return id;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getMobileCodes() {
        return MobileCodes;
    }

    public String getPayPrices() {
        return PayPrices;
    }

    public String getPrices() {
        return Prices;
    }

    public String getPayCode() {
        return PayCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProductsName() {
        return ProductsName;
    }

    public String getClassID() {
        return ClassID;
    }

    public String getPayState() {
        return PayState;
    }

    public String getImg() {
        return img;
    }

    public String getPayCount() {
        return PayCount;
    }

    public String getAddress() {
        return Address;
    }

    public String getExpressInfo() {
        return ExpressInfo;
    }

    public String getPostTime() {
        return PostTime;
    }

    @Override
    public String toString() {
        // Covers fourteen of the twenty-two fields. uid, pid, PostTime, ExpressInfo, Address,
        // CardCode, ParentListCode and VerifyCode do not appear in its output.
        return "Order{" +
                "id='" + id + '\'' +
                ", contactsName='" + contactsName + '\'' +
                ", MobileCodes='" + MobileCodes + '\'' +
                ", PayPrices='" + PayPrices + '\'' +
                ", Prices='" + Prices + '\'' +
                ", PayCode='" + PayCode + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endTime='" + endTime + '\'' +
                ", ProductsName='" + ProductsName + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", PayState='" + PayState + '\'' +
                ", img='" + img + '\'' +
                ", PayCount='" + PayCount + '\'' +
                ", PricesList='" + PricesList + '\'' +
                '}';
    }


}
