/*
 * Serializable holder of one order: text fields for ids, date, ps_type, time and prices, an int
 * status, and three nested objects, Good, Address and Post. The nested objects are created with
 * the order, so getGood, getAddress and getPost return non-null objects unless setGood is passed
 * null. Only good can be replaced; address and post are filled in place.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.Address;
import java.io.Serializable;

/**
 * An order with its first good, delivery address and express company.
 */
public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * order_id and id are separate fields with separate accessors, and the nested Good carries an
     * order_id of its own.
     */
    String order_id = "";
    String id = "";
    String date = "";
    String ps_type = "";
    String time = "";
    /**
     * price and total_price are both plain text; no total is derived from the good or its quantity
     * here.
     */
    String price = "";
    String total_price = "";
    String buy_way = "";
    /**
     * Starts at 0 when never set.
     */
    int status;
    Good good = new Good();
    Address address = new Address();
    Post post = new Post();

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getBuy_way() {
        return buy_way;
    }

    public void setBuy_way(String buy_way) {
        this.buy_way = buy_way;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Good getGood() {
        return good;
    }

    /**
     * Replaces the nested Good outright, and passing null makes getGood return null.
     */
    public void setGood(Good good) {
        this.good = good;
    }

    public Address getAddress() {
        return address;
    }

    public Post getPost() {
        return post;
    }
}
