/*
 * Keeps order counts as strings, one field per status, each starting as an empty string so its
 * getter returns text, not null, until a setter is given null.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Order counts by status.
 */
public class OrderSum {
    /**
     * The fields are package-private, so code in the same package can read or set them without the
     * accessors.
     */
    String all = "";
    String dfk = "";
    String dfh = "";
    String dsh = "";
    String dpj = "";
    String tksh = "";

    public void setAll(String all) {
        this.all = all;
    }

    public String getDfk() {
        return dfk;
    }

    public void setDfk(String dfk) {
        this.dfk = dfk;
    }

    public String getDfh() {
        return dfh;
    }

    public void setDfh(String dfh) {
        this.dfh = dfh;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }

    public String getDpj() {
        return dpj;
    }

    public void setDpj(String dpj) {
        this.dpj = dpj;
    }

    public String getTksh() {
        return tksh;
    }

    public void setTksh(String tksh) {
        this.tksh = tksh;
    }
}
