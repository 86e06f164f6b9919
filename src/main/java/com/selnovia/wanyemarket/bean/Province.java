/*
 * Holds a province's id, name, agent flag and its cities; CountyDataStore matches provinces by
 * exact name and walks getCities() to reach their counties.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province with its cities.
 */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    boolean is_Agent;
    List<City> cities = new ArrayList<>();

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

    /**
     * Returns the field itself, so changes made to the returned list change this province;
     * serializing a province needs every City in it to be Serializable.
     */
    public List<City> getCities() {
        return cities;
    }
}
