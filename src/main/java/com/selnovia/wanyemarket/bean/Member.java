/*
 * Holds a member's status, id, tel and name as strings defaulting to "". All four members are
 * setters, with no getters or logic.
 */
package com.selnovia.wanyemarket.bean;

/**
 * A member.
 */
public class Member {
    String status = "";
    String id = "";
    String tel = "";
    String name = "";

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setName(String name) {
        this.name = name;
    }
}
