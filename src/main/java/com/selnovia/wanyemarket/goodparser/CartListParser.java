/*
 * Reads a cart reply by letting GoodListParser2 build the Good objects, then walking the same good
 * elements again to add the cart fields to each one.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Good;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the cart list: the goods fields of GoodListParser2 plus, per "good", the bought quantity,
 * the unit price charged, the spec text, stock and the amount already bought under a limit.
 */
public class CartListParser extends GoodListParser2 {

	@Override
	public void parse(Element root) throws DecodeMessageException {
		// The size is taken before parsing so new goods match by position: with 10 goods already
		// held and 3 good elements, elements 0 to 2 update goods 10 to 12. This needs the parent
		// to add one Good per element, in document order.
		int start = getGoods().size();
		super.parse(root);
		NodeList items = root.getElementsByTagName("good");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			Good good = getGoods().get(start + i);
			good.setGuige_cs(item.getAttribute("guige_cs"));
			good.setBuy_price(item.getAttribute("buy_price"));
			// An absent attribute gives "", which leaves the Good's current value; text that is
			// not a number throws NumberFormatException.
			if (!item.getAttribute("sum").equals("")) {
				good.setBuy_sum(Integer.parseInt(item.getAttribute("sum")));
			}
			if (!item.getAttribute("inventory_sum").equals("")) {
				good.setInventory_sum(Integer.parseInt(item.getAttribute("inventory_sum")));
			}
			if (!item.getAttribute("s_lsum_buy").equals("")) {
				good.setS_lsum_buy(Integer.parseInt(item.getAttribute("s_lsum_buy")));
			}
		}
	}
}
