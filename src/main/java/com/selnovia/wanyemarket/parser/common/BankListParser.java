/*
 * Collects every item element below the root into a list of BankBean objects, each with only an id
 * and a name, in document order.
 */
package com.selnovia.wanyemarket.parser.common;

import com.selnovia.wanyemarket.bean.BankBean;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 银行列表解析
 */
public class BankListParser extends BaseParser {
	ArrayList<BankBean> banks = new ArrayList<BankBean>();

	public ArrayList<BankBean> getBanks() {
		return banks;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// Matches at any depth, and repeated parse calls keep appending to the same banks list.
		NodeList items =  element.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item=(Element)items.item(i);
			BankBean bank=new BankBean();
			bank.setId(item.getAttribute("id"));
			bank.setName(item.getAttribute("name"));
			banks.add(bank);
		}
	}
}
