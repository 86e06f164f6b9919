/*
 * Holds two independent id strings, each "" until set, with a getter and setter apiece and no
 * comparison logic of its own.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Ids of the newest messages, for the unread marks.
 */
public class MessagePoint {
    String mes1_id = "";
    String msg2_id = "";

    public String getMes1_id() {
        return mes1_id;
    }

    public void setMes1_id(String mes1_id) {
        this.mes1_id = mes1_id;
    }

    public String getMsg2_id() {
        return msg2_id;
    }

    public void setMsg2_id(String msg2_id) {
        this.msg2_id = msg2_id;
    }
}
