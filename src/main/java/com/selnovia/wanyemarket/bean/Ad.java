/*
 * Holds one entry's text fields, all "" by default, plus an int type. title and gifts_id have
 * setters but no getters.
 */
package com.selnovia.wanyemarket.bean;

/**
 * A banner.
 */
public class Ad {
    String id = "";
    String title = "";
    String img = "";
    String goods_id = "";
    String gifts_id = "";
    /**
     * Starts at 0 when never set.
     */
    int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGifts_id(String gifts_id) {
        this.gifts_id = gifts_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
