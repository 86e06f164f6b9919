/*
 * Holds one pick-up site's name, detail text and distance, all kept as strings that default to
 * empty, so the distance is stored as sent and never parsed here.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A pick-up site with its distance in km.
 */
public class Site implements Serializable {
    private static final long serialVersionUID = 1L;
    String name = "";
    String detail = "";
    String distance = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
