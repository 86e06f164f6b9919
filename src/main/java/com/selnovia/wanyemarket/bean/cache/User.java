/*
 * Holds the signed-in user's pwd, tel, name, id, myim_id, address, shop and auth_sm; it is
 * Serializable so it can be kept between runs.
 */
package com.selnovia.wanyemarket.bean.cache;

import com.selnovia.wanyemarket.bean.Shop;
import java.io.Serializable;

/**
 * The signed-in user.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    String pwd = "";
    String tel = "";
    String name = "";
    String id = "";
    String myim_id = "";
    String address = "";
    /**
     * Starts as null, so getShop returns null until setShop is called; serializing a User whose
     * shop is set needs Shop to be Serializable, or the write throws NotSerializableException.
     */
    Shop shop;
    /**
     * Set through setAuth_sm; there is no getter, so only code in this package reads it.
     */
    int auth_sm;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyim_id() {
        return myim_id;
    }

    public void setMyim_id(String myim_id) {
        this.myim_id = myim_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setAuth_sm(int auth_sm) {
        this.auth_sm = auth_sm;
    }
}
