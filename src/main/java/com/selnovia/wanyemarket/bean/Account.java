/*
 * Holds a set of account amounts as strings with plain getters and setters, so it can be passed
 * around or serialized without any numeric parsing or arithmetic.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class Account extends _AbstractObject implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every amount starts as an empty string rather than null, so a getter returns "" until its
     * setter is called; no value is checked or converted to a number here.
     */
    private String lqye = "";//余额
    private String ktx = "";//可提现余额
    private String lqze = "";//总额
    private String txje = "";//已提现金额
    private String balanceJf = "";//可使用金额
    private String crjeJf = "";//充值余额
    private String lqcz = "";//充值
    private String lqsr = "";

    public String getLqsr() {
        return lqsr;
    }

    public void setLqsr(String lqsr) {
        this.lqsr = lqsr;
    }

    public String getLqcz() {
        return lqcz;
    }

    public void setLqcz(String lqcz) {
        this.lqcz = lqcz;
    }

    public String getLqye() {
        return lqye;
    }

    public void setLqye(String lqye) {
        this.lqye = lqye;
    }

    public String getKtx() {
        return ktx;
    }

    public void setKtx(String ktx) {
        this.ktx = ktx;
    }

    public String getLqze() {
        return lqze;
    }

    public void setLqze(String lqze) {
        this.lqze = lqze;
    }

    public String getTxje() {
        return txje;
    }

    public void setTxje(String txje) {
        this.txje = txje;
    }

    public String getBalanceJf() {
        return balanceJf;
    }

    public void setBalanceJf(String balanceJf) {
        this.balanceJf = balanceJf;
    }

    public String getCrjeJf() {
        return crjeJf;
    }

    public void setCrjeJf(String crjeJf) {
        this.crjeJf = crjeJf;
    }

}
