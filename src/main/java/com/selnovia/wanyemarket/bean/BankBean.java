/*
 * Holds six strings, all "" by default, with a getter and setter for each except status, which
 * only has a setter.
 */
package com.selnovia.wanyemarket.bean;

/**
 * A bank, or a bank account (bank, holder, number).
 */
public class BankBean {
    String id = "";
    String khyh = "";
    String zhmc = "";
    String zhzh = "";
    String status = "";
    String name = "";

    /**
     * Returns only name. Any view that shows objects through toString, such as Android's
     * ArrayAdapter, therefore displays the name, and a bean without a name shows an empty label.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKhyh() {
        return khyh;
    }

    public void setKhyh(String khyh) {
        this.khyh = khyh;
    }

    public String getZhmc() {
        return zhmc;
    }

    public void setZhmc(String zhmc) {
        this.zhmc = zhmc;
    }

    public String getZhzh() {
        return zhzh;
    }

    public void setZhzh(String zhzh) {
        this.zhzh = zhzh;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
