/*
 * Bundles view, favourite, order, income and goods counters as text for display. Counts start at
 * "0" and money amounts at "0.00", so a freshly built object shows zeros rather than nulls. Each
 * field has a plain getter and setter with no checks or conversion.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class StatisticsInfo extends _AbstractObject {
    String ll = "0";// 浏览
    String sc = "0";// 收藏
    String total_order = "0";// 总订单量
    /**
     * Amounts keep two decimals in their defaults; holding them as text keeps the given digits
     * exact, but it leaves parsing and formatting to callers.
     */
    String total_sr = "0.00";// 总收入金额
    /**
     * Its "0.00" default follows the amount format, unlike the "0" used for counts.
     */
    String total_xs = "0.00";
    String order_zr = "0";// 昨日订单数
    String order_by = "0";// 本月订单数
    String sr_zr = "0.00";// 昨日收入
    String sr_by = "0.00";// 本月收入
    /**
     * By their labels goods_ys counts part of goods_zs, but nothing here stops goods_ys from
     * exceeding goods_zs.
     */
    String goods_zs = "0";// 所有商品总数
    String goods_ys = "0";// 已售商品总数
    String v_zrsc = "0";// 昨日收藏数
    String v_zrll = "0";// 昨日浏览量
    String v_zsc = "0";// 总收藏数
    String v_zll = "0";// 总浏览量

    /**
     * Setters store whatever text is given, including null or non-numeric values, so the defaults
     * hold only until a setter runs.
     */
    public String getTotal_order() {
        return total_order;
    }

    public void setTotal_order(String total_order) {
        this.total_order = total_order;
    }

    public String getTotal_sr() {
        return total_sr;
    }

    public void setTotal_sr(String total_sr) {
        this.total_sr = total_sr;
    }

    public String getTotal_xs() {
        return total_xs;
    }

    public void setTotal_xs(String total_xs) {
        this.total_xs = total_xs;
    }

    public String getLl() {
        return ll;
    }

    public void setLl(String ll) {
        this.ll = ll;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getOrder_zr() {
        return order_zr;
    }

    public void setOrder_zr(String order_zr) {
        this.order_zr = order_zr;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getSr_zr() {
        return sr_zr;
    }

    public void setSr_zr(String sr_zr) {
        this.sr_zr = sr_zr;
    }

    public String getSr_by() {
        return sr_by;
    }

    public void setSr_by(String sr_by) {
        this.sr_by = sr_by;
    }

    public String getGoods_zs() {
        return goods_zs;
    }

    public void setGoods_zs(String goods_zs) {
        this.goods_zs = goods_zs;
    }

    public String getGoods_ys() {
        return goods_ys;
    }

    public void setGoods_ys(String goods_ys) {
        this.goods_ys = goods_ys;
    }

    public String getV_zrsc() {
        return v_zrsc;
    }

    public void setV_zrsc(String v_zrsc) {
        this.v_zrsc = v_zrsc;
    }

    public String getV_zrll() {
        return v_zrll;
    }

    public void setV_zrll(String v_zrll) {
        this.v_zrll = v_zrll;
    }

    public String getV_zsc() {
        return v_zsc;
    }

    public void setV_zsc(String v_zsc) {
        this.v_zsc = v_zsc;
    }

    public String getV_zll() {
        return v_zll;
    }

    public void setV_zll(String v_zll) {
        this.v_zll = v_zll;
    }

}
