/*
 * Fills one BankInfo from an XML response. Status and type come from the root's own attributes.
 * The first bank and first new_bank elements fill the old and new account objects that BankInfo
 * exposes. Either account block may be absent and is then left untouched, but a bh element is
 * required.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.BankInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BankInfoProtocol extends ResponseProtocol {
	BankInfo bankInfo = new BankInfo();

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		bankInfo.setStatus(root.getAttribute("status"));
		bankInfo.setType(root.getAttribute("type"));

		// getElementsByTagName searches all descendants, so a bank element nested anywhere under
		// root matches, and only the first is used.
		NodeList nodeList = root.getElementsByTagName("bank");
		if (nodeList.getLength() != 0) {
			Element bank = (Element) nodeList.item(0);
			bankInfo.getOldBank().setId(bank.getAttribute("id"));
			bankInfo.getOldBank().setKhyh(bank.getAttribute("khyh"));
			bankInfo.getOldBank().setZhmc(bank.getAttribute("zhmc"));
			bankInfo.getOldBank().setZhzh(bank.getAttribute("zhzh"));
		}

		nodeList = root.getElementsByTagName("new_bank");
		if (nodeList.getLength() != 0) {
			Element bank = (Element) nodeList.item(0);
			bankInfo.getNewBank().setId(bank.getAttribute("id"));
			bankInfo.getNewBank().setKhyh(bank.getAttribute("khyh"));
			bankInfo.getNewBank().setZhmc(bank.getAttribute("zhmc"));
			bankInfo.getNewBank().setZhzh(bank.getAttribute("zhzh"));
		}

		nodeList = root.getElementsByTagName("bh");
		bankInfo.setBk(nodeList.item(0).getTextContent().trim());
	}

}
