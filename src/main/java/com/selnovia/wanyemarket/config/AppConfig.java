/*
 * Keeps one shared settings object: the session id set through setSid, a fixed client state and
 * the server address, plus screen sizes read from the system display. The request classes read sid
 * and the client state from it for each body and checksum. Several getters are aliases that return
 * one of these two values.
 */
package com.selnovia.wanyemarket.config;

import android.content.res.Resources;

/**
 * Client settings shared by requests and web pages: server address, session id, client state and
 * screen size.
 */
public class AppConfig {
    /** The c_s value sent with every request: this client is the Android app. */
    private static final int CLIENT_STATE = 1;

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private String sid = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        // Null is stored as an empty string, so getSid and getSessionId never return null.
        this.sid = sid == null ? "" : sid;
    }

    public String getSessionId() {
        return getSid();
    }

    public String getCookieSession() {
        return getCs();
    }

    public int getClientState() {
        return CLIENT_STATE;
    }

    public int getClientSeq() {
        return getClientState();
    }

    public String getCs() {
        // Turns the int into text, so with CLIENT_STATE 1 this and the getters that call it return
        // "1".
        return String.valueOf(getClientState());
    }

    public String getClientSign() {
        return getCs();
    }

    public String getChannelSign() {
        return getCs();
    }

    public String getClientSecret() {
        return getCs();
    }

    /** Server address; the system property points the app at a server on this machine. */
    public String getBaseUrl() {
        // The property is read on every call, so a later change takes effect; values built once,
        // such as UiConstants.goodsInfoUrl, keep the address they saw when they were built.
        return System.getProperty("wanyemarket.server", "http://localhost:8321/");
    }

    public String getH5BaseUrl() {
        return getBaseUrl();
    }

    public String getWebBaseUrl() {
        return getBaseUrl();
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Goods pictures are shown square, as wide as the screen. */
    public int getImageSize() {
        return getScreenWidth();
    }
}
