/*
 * Serializable holder of an entry's id, name and image text plus a showImage flag. showImage
 * defaults to false and does not depend on img, so an entry can carry an image and still have
 * showImage false.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A gift pack or activity.
 */
public class Gifts implements Serializable {
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    String img = "";
    boolean showImage;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowImage() {
        return showImage;
    }
}
