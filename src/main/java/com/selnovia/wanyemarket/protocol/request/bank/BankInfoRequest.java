/*
 * Forwards the shop id to the account BankInfoRequest constructor, so the action name and the
 * attributes sent are the same.
 */
package com.selnovia.wanyemarket.protocol.request.bank;

/**
 * Fetches the bank card bound to a shop; one class with protocol.request.account.BankInfoRequest,
 * which Main forwards to HiveFragment.
 */
public class BankInfoRequest extends com.selnovia.wanyemarket.protocol.request.account.BankInfoRequest {

    public BankInfoRequest(String shopId) {
        super(shopId);
    }
}
