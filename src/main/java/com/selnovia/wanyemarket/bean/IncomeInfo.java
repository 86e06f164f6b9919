/*
 * Serializable holder of ten strings, each "" by default. ktx through hk have getters and setters,
 * while jssj, bl, sjdz and remark only have setters.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Income of a shop: withdrawable, withdrawn, totals and rules.
 */
public class IncomeInfo implements Serializable {
    /**
     * Java serialization compares this value when reading a stored copy back, so changing it stops
     * older copies from loading.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text like every field here, so any arithmetic on these values needs parsing first,
     * and the "" default makes Double.parseDouble throw NumberFormatException.
     */
    String ktx = "";
    String ytx = "";
    String jyz = "";
    String total_sr = "";
    String yj = "";
    String hk = "";
    String jssj = "";
    String bl = "";
    String sjdz = "";
    String remark = "";

    public String getKtx() {
        return ktx;
    }

    public void setKtx(String ktx) {
        this.ktx = ktx;
    }

    public String getYtx() {
        return ytx;
    }

    public void setYtx(String ytx) {
        this.ytx = ytx;
    }

    public String getJyz() {
        return jyz;
    }

    public void setJyz(String jyz) {
        this.jyz = jyz;
    }

    public String getTotal_sr() {
        return total_sr;
    }

    public void setTotal_sr(String total_sr) {
        this.total_sr = total_sr;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getHk() {
        return hk;
    }

    public void setHk(String hk) {
        this.hk = hk;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setSjdz(String sjdz) {
        this.sjdz = sjdz;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
