/*
 * Holds an Account and a BankBean, both null until set, plus reject_reason defaulting to "". Only
 * account has a getter; the other two have setters only.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Wallet figures with the bound bank card.
 */
public class AccountInfo {
    Account account;
    BankBean bankBean;
    String reject_reason = "";

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setBankBean(BankBean bankBean) {
        this.bankBean = bankBean;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
}
