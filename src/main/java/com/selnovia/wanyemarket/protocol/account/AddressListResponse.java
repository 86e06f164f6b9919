/*
 * Reads every addr element under the root, at any depth, into an Address with id, name, tel and
 * region names from attributes and the street address from its text, appending them in document
 * order.
 */
package com.selnovia.wanyemarket.protocol.account;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user's delivery addresses: each addr element (any depth), in the shape an order sends it,
 * with the street address as its text.
 */
public class AddressListResponse extends BaseResponse {
	List<Address> list = new ArrayList<Address>();

	/**
	 * Returns the raw List type, so callers must cast entries to Address themselves.
	 */
	public List getList() {
		return list;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList addrList = element.getElementsByTagName("addr");
		// parse appends to the list, so parsing twice on one instance repeats every address.
		for (int i = 0; i < addrList.getLength(); i++) {
			Element addrElement = (Element) addrList.item(i);
			Address address = new Address();
			address.setId(addrElement.getAttribute("id"));
			address.setName(addrElement.getAttribute("name"));
			address.setTel(addrElement.getAttribute("tel"));
			address.setProvince_name(addrElement.getAttribute("province_name"));
			address.setCity_name(addrElement.getAttribute("city_name"));
			address.setCounty_name(addrElement.getAttribute("county_name"));
			// getTextContent joins the text of all descendants, and trim removes the surrounding
			// whitespace.
			address.setAddress(addrElement.getTextContent().trim());
			list.add(address);
		}
	}
}
