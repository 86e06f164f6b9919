/*
 * Parses an order detail response into one Order, whose delivery address comes from the addr
 * element.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderProtocol extends ResponseProtocol {
	Order order;

	@Override
	public void parse(Element root) throws DecodeMessageException {
		NodeList nodeList = root.getElementsByTagName("order");
		// Each pass replaces order, so with several order elements getOrder returns the last one,
		// and with none it returns null.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element orderElement = (Element) nodeList.item(i);
			order = new Order();
			order.setId(orderElement.getAttribute("id"));
			order.setStatus(Integer.parseInt(orderElement.getAttribute("status")));
			order.setTime(orderElement.getAttribute("date"));
			order.setOrder_id(orderElement.getAttribute("order_id"));
			order.setPrice(orderElement.getAttribute("price"));

			// The province_id, city_id and county_id attribute values are stored in the *_name
			// fields as given. The street text is the addr element's trimmed text content.
			Element addresInfo = (Element) orderElement.getElementsByTagName("addr").item(0);

			order.getAddress().setTel(addresInfo.getAttribute("tel"));
			order.getAddress().setName(addresInfo.getAttribute("sjr"));
			order.getAddress().setProvince_name(addresInfo.getAttribute("province_id"));
			order.getAddress().setCity_name(addresInfo.getAttribute("city_id"));
			order.getAddress().setCounty_name(addresInfo.getAttribute("county_id"));
			order.getAddress().setAddress(addresInfo.getTextContent().trim());
		}
	}

	public Order getOrder() {
		return order;
	}

}
