/*
 * Holds a brand's id, name and image as text plus a list of SBrand entries. The list is created
 * with the object and has no setter, so callers add to the list returned by getBrands.
 */
package com.selnovia.wanyemarket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand with its sub-brands.
 */
public class Brand {
    String id = "";
    String name = "";
    String img = "";
    List<SBrand> brands = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<SBrand> getBrands() {
        return brands;
    }

    /**
     * A sub-brand.
     */
    public static class SBrand {
        String id = "";
        String name = "";
        String img = "";

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
