/*
 * Holds one delivery address: the receiver's name and phone, the street text, the province, city
 * and county names, and the coordinates. Every field is an empty string until set. The class is
 * Serializable with a fixed serialVersionUID, so copies kept between runs stay readable while the
 * fields stay compatible.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * A delivery address.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    String tel = "";
    String address = "";
    String province_name = "";
    String city_name = "";
    String county_name = "";
    String latitude = "";
    String longitude = "";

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    /**
     * Latitude and longitude are kept as the text given and are never parsed or range-checked
     * here; they have no getters, so only code in this package reads them.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
