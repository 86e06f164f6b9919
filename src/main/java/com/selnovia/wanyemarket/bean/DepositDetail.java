/*
 * Serializable holder of one record's id, date, ex_sum and status, all text defaulting to "". date
 * and ex_sum only have setters, while id and status can be read back.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * One withdrawal.
 */
public class DepositDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String date = "";
    String ex_sum = "";
    String status = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEx_sum(String ex_sum) {
        this.ex_sum = ex_sum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
