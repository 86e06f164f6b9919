/*
 * Serializable holder of a message's title, id, flag, date and content as text, plus int type and
 * status. Every field has a getter and setter, and no logic links one field to another.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A pushed message.
 */
public class Msg implements Serializable {
    private static final long serialVersionUID = 1L;
    String title = "";
    String id = "";
    /**
     * flag is text and separate from the int status, so each can change without touching the
     * other.
     */
    String flag = "";
    String date = "";
    String content = "";
    /**
     * type and status both start at 0 when never set, so a 0 cannot be told apart from an unset
     * value.
     */
    int type;
    int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
