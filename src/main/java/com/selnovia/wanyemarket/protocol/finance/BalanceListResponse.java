/*
 * Turns each exchange element in the reply into a Balance and appends it to the balances list,
 * which parse never clears.
 */
package com.selnovia.wanyemarket.protocol.finance;

import com.selnovia.wanyemarket.bean.Balance;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BalanceListResponse extends BaseResponse {
	List<Balance> balances = new ArrayList<Balance>();

	public List<Balance> getBalances() {
		return balances;
	}

	public void setBalances(List<Balance> balances) {
		this.balances = balances;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// getElementsByTagName matches exchange elements at any depth under the root, in document
		// order.
		NodeList exchangeList = element.getElementsByTagName("exchange");
		for (int i = 0; i < exchangeList.getLength(); i++) {
			Element exchangeElement = (Element) exchangeList.item(i);
			Balance balance = new Balance();
			balance.setId(exchangeElement.getAttribute("id"));
			balance.setDate(exchangeElement.getAttribute("date"));
			balance.setEx_sum(exchangeElement.getAttribute("ex_sum"));
			// type is parsed only when present, so a missing attribute leaves the Balance default;
			// "3" becomes 3, while a non-numeric value throws NumberFormatException out of parse.
			if (!exchangeElement.getAttribute("type").equals(""))
				balance.setType(Integer.parseInt(exchangeElement
						.getAttribute("type")));
			balance.setBalance(exchangeElement.getAttribute("balance"));
			balances.add(balance);
		}
	}
}
