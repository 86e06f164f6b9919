/*
 * Checks the status through the base parse, then keeps the root's status attribute as a string.
 */
package com.selnovia.wanyemarket.protocol.account;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

/**
 * Whether a withdrawal of change is still open: root status "1" open, "0" none.
 */
public class WithdrawStatusParser extends BaseResponse {
	String status = "";

	public String getStatus() {
		return status;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// A missing attribute yields "" from DOM, so callers should compare against "1" rather
		// than test for null.
		status = element.getAttribute("status");
	}
}
