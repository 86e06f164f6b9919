/*
 * Reads per-status order counts from attributes on the root response element into a single
 * OrderSum, then writes them to the application logger.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.OrderSum;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;

public class OrderSumParser extends ResponseParser {

	OrderSum orderSum = new OrderSum();

	public OrderSum getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(OrderSum orderSum) {
		this.orderSum = orderSum;
	}

	@Override
	public void parse(Element rootElement) throws DecodeMessageException {

		super.parse(rootElement);

		orderSum.setAll(rootElement.getAttribute("all"));
		orderSum.setDfk(rootElement.getAttribute("dfk"));
		// Only dfh is defaulted: a missing dfh becomes "0", while the other attributes stay empty
		// strings when absent.
		orderSum.setDfh(rootElement.getAttribute("dfh").equals("") ? "0" : rootElement
				.getAttribute("dfh"));
		orderSum.setDsh(rootElement.getAttribute("dsh"));
		orderSum.setDpj(rootElement.getAttribute("dpj"));
		orderSum.setTksh(rootElement.getAttribute("tksh"));

		// The all count is stored but not included in the log message.
		MyApplication
				.getInstance()
				.getLogger()
				.log("dfk = " + orderSum.getDfk() + "\ndfh = "
						+ orderSum.getDfh() + "\ndsh = "
						+ orderSum.getDsh() + "\ndpj = "
						+ orderSum.getDpj() + "\ntksh = "
						+ orderSum.getTksh());
	}
}
