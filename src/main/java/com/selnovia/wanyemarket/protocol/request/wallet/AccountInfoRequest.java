package com.selnovia.wanyemarket.protocol.request.wallet;

/**
 * Fetches the user's wallet; one class with net.request.account.AccountInfoRequest.
 */
public class AccountInfoRequest extends com.selnovia.wanyemarket.net.request.account.AccountInfoRequest {
}
