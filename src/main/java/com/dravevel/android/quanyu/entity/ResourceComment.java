/*
 * Holds one resource review as five String fields. img is returned as stored, with no prefix, and
 * star is text to be parsed before numeric use.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class ResourceComment implements Serializable {

    private String img;
    private String star;
    private String time;
    private String nick;
    private String info;

    public String getImg() {
        return img;
    }

    public String getStar() {
        return star;
    }

    public String getTime() {
        return time;
    }

    public String getNick() {
        return nick;
    }

    public String getInfo() {
        return info;
    }
}
