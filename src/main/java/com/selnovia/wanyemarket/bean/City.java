/*
 * Serializable holder of a city's id, name, is_Agent flag and County list. The list is created
 * with the object, has no setter and is filled through getList. is_Agent only has a setter and
 * defaults to false.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.County;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city with its counties.
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    boolean is_Agent;
    List<County> list = new ArrayList<>();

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

    public void setIs_Agent(boolean is_Agent) {
        this.is_Agent = is_Agent;
    }

    public List<County> getList() {
        return list;
    }
}
