/*
 * Describes one express company by id, name and code, all empty strings by default; it is
 * Serializable with a fixed serialVersionUID, so saved copies stay readable while the fields stay
 * compatible.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * An express company.
 */
public class Post implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    String code = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
