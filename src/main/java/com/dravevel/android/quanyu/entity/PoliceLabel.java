/*
 * Pairs a question-type key with its display name, with getters and a toString that prints both.
 */
package com.dravevel.android.quanyu.entity;

/**
 * Skey :问题类型id
 * Name ：问题类型名称
 */

public class PoliceLabel {
    private String name;
    private String skey;

    public String getName() {
        return name;
    }

    public String getSkey() {
        return skey;
    }

    @Override
    public String toString() {
        return "PoliceLabel{" +
                "name='" + name + '\'' +
                ", skey='" + skey + '\'' +
                '}';
    }
}
