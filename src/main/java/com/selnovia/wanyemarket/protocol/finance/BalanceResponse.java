/*
 * Reads the balance sum from a root attribute and a pay password from an mm child; getRsaKey reads
 * a stored application value rather than anything in the reply.
 */
package com.selnovia.wanyemarket.protocol.finance;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BalanceResponse extends BaseResponse {
	String balanceSum = "0.0", payPassword = "";

	public String getBalanceSum() {
		return balanceSum;
	}

	public void setBalanceSum(String balanceSum) {
		this.balanceSum = balanceSum;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList childList = element.getChildNodes();
		// An absent or empty balance_sum leaves the default "0.0", so callers get that string
		// rather than "".
		if (!element.getAttribute("balance_sum").equals(""))
			try {
				balanceSum = element.getAttribute("balance_sum");
			} catch (Exception e) {
				e.printStackTrace();
			}
		for (int i = 0; i < childList.getLength(); i++) {
			Node node = childList.item(i);
			// Only direct children are checked; if several mm nodes have text, the last one's text
			// is kept.
			if (node.getNodeName().equals("mm")
					&& !node.getTextContent().equals("")) {
				try {
					payPassword = node.getTextContent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the application value stored under rsaKey2, with "" passed as the default.
	 */
	public String getRsaKey() {
		return (String) MyApplication.getInstance().getValue("rsaKey2", "");
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}
}
