/*
 * Holds one voucher's numeric type, status, voucher kind, goods-limit kind and useWay, the text
 * limits on money, area and goods, the start and end dates, and the useAble and check flags. Only
 * getters are shown; the fields are package-private, so code in the same package fills them
 * directly.
 */
package com.selnovia.wanyemarket.bean;

/**
 * A voucher.
 */
public class Vouchers {
    /**
     * Unset int fields stay 0 and booleans false, so a voucher that was never filled reads as type
     * 0, status 0, not usable and not checked.
     */
    int type;
    int status;
    int vouchers_type;
    int limit_good_type;
    int useWay;
    String limit = "";
    String limit_money = "";
    String limit_area = "";
    String limit_goods = "";
    String s_date = "";
    String e_date = "";
    boolean useAble;
    boolean check;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getVouchers_type() {
        return vouchers_type;
    }

    public int getLimit_good_type() {
        return limit_good_type;
    }

    public int getUseWay() {
        return useWay;
    }

    public String getLimit() {
        return limit;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public String getLimit_area() {
        return limit_area;
    }

    public String getLimit_goods() {
        return limit_goods;
    }

    public String getS_date() {
        return s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public boolean isUseAble() {
        return useAble;
    }

    public boolean isCheck() {
        return check;
    }
}
