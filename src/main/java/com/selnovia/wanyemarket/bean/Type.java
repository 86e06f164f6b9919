/*
 * Models a two-level category tree: a Type holds its id, name, pinyin, image and a list of Class_
 * children with the same fields. Both levels are Serializable, so LocalDataStore can write a whole
 * list of Types, children included, to one file and read it back.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-level category with its second-level ones.
 */
public class Type implements Serializable {
    /**
     * Kept at 1 so files written by LocalDataStore still load after compatible changes; an
     * incompatible class change makes the read fail, and LocalDataStore.load then returns an empty
     * list.
     */
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    String pinyin = "";
    String img = "";
    List<Class_> classes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the field itself and there is no setter, so callers fill the children by adding to
     * this list.
     */
    public List<Class_> getClasses() {
        return classes;
    }

    /**
     * A second-level category.
     */
    public static class Class_ implements Serializable {
        private static final long serialVersionUID = 1L;
        String id = "";
        String name = "";
        String pinyin = "";
        String img = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
