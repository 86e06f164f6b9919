/*
 * Parses an order-submit reply. The base class reads order_id; this class then adds the business
 * code and message, and copies order_id, id, total price and buy way into one Order.
 */
package com.selnovia.wanyemarket.net.protocol.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.protocol.finance.OrderIdResponse;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply to an order submit: the new order (order_id as OrderIdResponse reads it), or a business
 * code with its message when the order was not made (501: points must be exchanged first).
 */
public class OrderSubmitResponse extends OrderIdResponse {
	public int code;
	public String message = "";
	Order order = new Order();

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// The code is parsed only when the attribute has text, so without it the code keeps its
		// earlier value, 0 on a new object; non-numeric text throws NumberFormatException.
		if (!TextUtils.isEmpty(element.getAttribute("code")))
			code = Integer.parseInt(element.getAttribute("code"));
		message = element.getAttribute("msg");
		order.setOrder_id(getOrderId());
		order.setId(element.getAttribute("id"));
		order.setTotal_price(element.getAttribute("totalprice"));
		order.setBuy_way(element.getAttribute("buy_way"));
	}

	public Order getOrder() {
		return order;
	}
}
