/*
 * Maps the first fengchao element of a response onto a Shop returned by getShop. The smstatus and
 * sp_type attributes go through Integer.parseInt. A missing attribute comes back from DOM as an
 * empty string and makes parse throw NumberFormatException.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FengchaoShopProtocol extends ResponseProtocol {

	Shop shop = new Shop();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodeList = root.getElementsByTagName("fengchao");
		Element sp = (Element) nodeList.item(0);
		shop.setId(sp.getAttribute("id"));
		shop.setTel(sp.getAttribute("tel"));
		shop.setName(sp.getAttribute("name"));
		shop.setStatus(Integer.parseInt(sp.getAttribute("smstatus")));
		shop.setLxr(sp.getAttribute("lxr"));
		shop.setAreaName(sp.getAttribute("fc_areaName"));
		shop.setShopType(Integer.parseInt(sp.getAttribute("sp_type")));
	}

	public Shop getShop() {
		return shop;
	}

}
