/*
 * Holds one change's id, date, ex_sum and balance as text, plus an int type defaulting to 0. Every
 * member is a setter, with no getters.
 */
package com.selnovia.wanyemarket.bean;

/**
 * One balance change.
 */
public class Balance {
    String id = "";
    String date = "";
    String ex_sum = "";
    String balance = "";
    int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEx_sum(String ex_sum) {
        this.ex_sum = ex_sum;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setType(int type) {
        this.type = type;
    }
}
