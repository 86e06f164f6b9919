/*
 * Serializable holder for a parameter's id, name, position and list of values. getValues returns
 * the live list created with the object, and there is no setter, so the list is filled in place.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A buy parameter of a goods group with the values on offer.
 */
public class BuyPara implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    /**
     * Defaults to 0 when never set.
     */
    int position;
    List<String> values = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getValues() {
        return values;
    }
}
