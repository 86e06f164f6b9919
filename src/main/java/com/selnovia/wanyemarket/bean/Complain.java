/*
 * Serializable holder of an id string defaulting to "" and an int status that stays 0 until set,
 * each with a getter and setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A complaint.
 */
public class Complain implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
