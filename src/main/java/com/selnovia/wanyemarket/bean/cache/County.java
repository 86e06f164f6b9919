/*
 * Holds a county's id, name and agent flag, plus the names of its province and city.
 * CountyDataStore.findCounty fills those two names from the province and city it matched.
 * CountyDataStore.putCounty and getCounty keep a chosen County in storage, which needs this class
 * to be Serializable.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * A county (district), the area goods are offered in.
 */
public class County implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    boolean is_Agent;
    String province_name = "";
    String city_name = "";

    /**
     * Returns the flag set through setIs_Agent; it is false until set.
     */
    public boolean is_Agent() {
        return is_Agent;
    }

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

    public void setIs_Agent(boolean is_Agent) {
        this.is_Agent = is_Agent;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
