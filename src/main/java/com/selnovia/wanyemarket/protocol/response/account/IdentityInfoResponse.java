/*
 * Holds one IdentityInfo created together with the response. The getter always returns that same
 * instance, never null, and nothing in this class fills it.
 */
package com.selnovia.wanyemarket.protocol.response.account;

import com.selnovia.wanyemarket.bean.IdentityInfo;

import org.cj.http.protocol.ResponseProtocol;

/**
 * Reply to the identity request; the identity it hands out carries no fields of its own.
 */
public class IdentityInfoResponse extends ResponseProtocol {
	IdentityInfo identityInfo = new IdentityInfo();

	public IdentityInfo getIdentityInfo() {
		return identityInfo;
	}
}
