/*
 * Updates a caller-supplied Shop in place, so the object passed to the constructor is the one
 * getShop returns. Amount strings are copied from root attributes. bankstatus, smstatus and type
 * must be integers or parse throws NumberFormatException.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShopUpdateProtocol extends ResponseProtocol {
	Shop shop;

	public ShopUpdateProtocol(Shop shop) {
		this.shop = shop;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		shop.setDqyjye(root.getAttribute("dqste"));
		shop.setLjyjze(root.getAttribute("ljstze"));
		shop.setJrfxe(root.getAttribute("jrfxze"));
		shop.setLjfxze(root.getAttribute("ljfxze"));
		shop.setDqsrye(root.getAttribute("dqsrye"));
		shop.setLjsrze(root.getAttribute("ljsrze"));
		shop.setAuth_bank(Integer.parseInt(root.getAttribute("bankstatus")));
		shop.setAuth_sm(Integer.parseInt(root.getAttribute("smstatus")));
		shop.setType(Integer.parseInt(root.getAttribute("type")));
		// The logo and signature come from the first img and qianming descendants, and both must
		// be present.
		NodeList nodeList = root.getElementsByTagName("img");
		shop.setLogo(nodeList.item(0).getTextContent().trim());

		nodeList = root.getElementsByTagName("qianming");
		shop.setSign(nodeList.item(0).getTextContent().trim());
	}

	public Shop getShop() {
		return shop;
	}

}
