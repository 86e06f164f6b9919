/*
 * Serializable holder of one url string, set only through the constructor and exposed by no
 * getter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * The splash image saved on this device.
 */
public class CacheLocalImgUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    String url = "";

    public CacheLocalImgUrl(String url) {
        this.url = url;
    }
}
