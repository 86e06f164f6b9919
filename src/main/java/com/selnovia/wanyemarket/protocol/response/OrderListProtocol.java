/*
 * Builds a list of Order summaries from a listing response. sum becomes total, and each order
 * element yields one Order. Each Order holds its ids, date and status, the sjr value as the
 * address name, and its first good's id and image.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderListProtocol extends ResponseProtocol {

	List<Order> orders = new ArrayList<>();

	int total;// 订单总数

	@Override
	public void parse(Element root) throws DecodeMessageException {
		total = Integer.parseInt(root.getAttribute("sum"));
		NodeList nodeList = root.getElementsByTagName("order");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element order = (Element) nodeList.item(i);
			Order o = new Order();
			o.setOrder_id(order.getAttribute("order_id"));
			o.setId(order.getAttribute("id"));
			o.setDate(order.getAttribute("date"));
			o.getAddress().setName(order.getAttribute("sjr"));
			// status must be a numeric string; anything else makes parseInt throw
			// NumberFormatException and aborts the whole parse.
			o.setStatus(Integer.parseInt(order.getAttribute("status")));

			// Only the first good inside each order is read, and that good must contain an img
			// element.
			Element good = (Element) order.getElementsByTagName("good").item(0);
			o.getGood().setId(good.getAttribute("id"));

			NodeList imgList = good.getElementsByTagName("img");
			o.getGood().setImg(imgList.item(0).getTextContent().trim());

			orders.add(o);
		}
	}

	public int getTotal() {
		return total;
	}

	public List<Order> getOrders() {
		return orders;
	}

}
