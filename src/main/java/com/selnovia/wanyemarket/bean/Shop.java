/*
 * Holds a shop's profile, review state and money summary as a mutable bean that is filled through
 * setters. Text and money fields default to empty strings or "0" rather than null. The money
 * figures stay strings, so callers must parse them before doing any arithmetic. The nested
 * interfaces group the integer codes for review progress and for submitted or approved
 * authentication, as their own comments name them.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class Shop extends _AbstractObject {
    String id = "";
    int shopType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    String name = "", logo = "", sign = "";// 店铺名称 店铺logo 店铺签言
    String tel = "";// 联系方式
    /**
     * status, auth_sm and auth_bank start at 0, which equals none of the nested flag constants, so
     * an unfilled shop matches no listed state.
     */
    int status;
    int type;
    int auth_sm;
    int auth_bank;
    /**
     * Money figures are held as decimal text starting at "0"; turning them into numbers needs a
     * parse that can fail on empty or malformed input.
     */
    String dqyjye = "0";
    String ljyjze = "0";
    String jrfxe = "0";
    String ljfxze = "0";
    String dqsrye = "0";
    String ljsrze = "0";
    String sqTime = "";

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getDqsrye() {
        return dqsrye;
    }

    public void setDqsrye(String dqsrye) {
        this.dqsrye = dqsrye;
    }

    public String getLjsrze() {
        return ljsrze;
    }

    public void setLjsrze(String ljsrze) {
        this.ljsrze = ljsrze;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    /**
     * Declared after the getters that use them; field order doesn't affect access, and these
     * empty-string defaults are in place once the object is constructed.
     */
    String bhTime = "", bk = "";
    String lxr = "", areaName = "";

    public String getSqTime() {
        return sqTime;
    }

    public void setSqTime(String sqTime) {
        this.sqTime = sqTime;
    }

    public String getBhTime() {
        return bhTime;
    }

    public void setBhTime(String bhTime) {
        this.bhTime = bhTime;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    /**
     * Interface fields are implicitly public static final compile-time constants. APPROVED is 2
     * here but 5 in ShopStatusFlags, so each field must be compared against its matching
     * interface.
     */
    public interface ShopAuthFlags {
        int SUBMITTED = 1;// 已提交
        int APPROVED = 2;// 已通过
    }

    public interface ShopStatusFlags {
        int NOT_CREATED = 1;// 未创建 提交资料
        int CREATED = 2;// 已创建 未提交审核 提交资料
        int REVIEWING = 3;// 审核中
        int REJECTED = 4;// 审核失败 重新提交资料
        int APPROVED = 5;// 审核通过 添加商品
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuth_sm() {
        return auth_sm;
    }

    public void setAuth_sm(int auth_sm) {
        this.auth_sm = auth_sm;
    }

    public int getAuth_bank() {
        return auth_bank;
    }

    public void setAuth_bank(int auth_bank) {
        this.auth_bank = auth_bank;
    }

    public String getDqyjye() {
        return dqyjye;
    }

    public void setDqyjye(String dqyjye) {
        this.dqyjye = dqyjye;
    }

    public String getLjyjze() {
        return ljyjze;
    }

    public void setLjyjze(String ljyjze) {
        this.ljyjze = ljyjze;
    }

    public String getJrfxe() {
        return jrfxe;
    }

    public void setJrfxe(String jrfxe) {
        this.jrfxe = jrfxe;
    }

    public String getLjfxze() {
        return ljfxze;
    }

    public void setLjfxze(String ljfxze) {
        this.ljfxze = ljfxze;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
