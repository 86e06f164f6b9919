/*
 * Plain holder of nine strings, each "" by default, with a getter and setter for every one and no
 * validation. A value is returned exactly as it was set, null included.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Real-name authentication data.
 */
public class AuthInfo {
    /**
     * status and type are text, so a check against a code must compare strings: "1" and "01" are
     * different values here.
     */
    String status = "";
    String type = "";
    String name = "";
    String idcard = "";
    /**
     * The four img_ fields are independent strings; setting one leaves the others as they were.
     */
    String img_z = "";
    String img_f = "";
    String img_sh = "";
    String img_yy = "";
    String bk = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getImg_z() {
        return img_z;
    }

    public void setImg_z(String img_z) {
        this.img_z = img_z;
    }

    public String getImg_f() {
        return img_f;
    }

    public void setImg_f(String img_f) {
        this.img_f = img_f;
    }

    public String getImg_sh() {
        return img_sh;
    }

    public void setImg_sh(String img_sh) {
        this.img_sh = img_sh;
    }

    public String getImg_yy() {
        return img_yy;
    }

    public void setImg_yy(String img_yy) {
        this.img_yy = img_yy;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }
}
