/*
 * Pairs two BankBean objects, oldBank and newBank. Each is created with the holder, so their
 * getters never return null and callers fill them in place. status, type and bk are strings
 * defaulting to "", and type and bk only have setters.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Bank binding of a shop: the card bound and the one applied for.
 */
public class BankInfo {
    String status = "";
    String type = "";
    String bk = "";
    BankBean oldBank = new BankBean();
    BankBean newBank = new BankBean();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public BankBean getOldBank() {
        return oldBank;
    }

    public BankBean getNewBank() {
        return newBank;
    }
}
