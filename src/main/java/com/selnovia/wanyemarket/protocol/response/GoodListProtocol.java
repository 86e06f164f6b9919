/*
 * Turns a goods listing into Good objects. The root's sum attribute becomes total, and each good
 * element, in document order, becomes one list entry.
 */
package com.selnovia.wanyemarket.protocol.response;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GoodListProtocol extends ResponseProtocol {

	List<Good> goods = new ArrayList<>();
	int total;// 商品总数

	@Override
	public void parse(Element root) throws DecodeMessageException {
		// total is the server's count, not the list size: with sum="25" and 10 good elements,
		// getTotal returns 25 while getGoods holds 10.
		total = Integer.parseInt(root.getAttribute("sum"));
		NodeList nodeList = root.getElementsByTagName("good");
		for (int i = 0; i < nodeList.getLength(); i++) {

			Element good = (Element) nodeList.item(i);
			Good g = new Good();
			g.setId(good.getAttribute("id"));
			g.setName(good.getAttribute("name"));
			g.setPf_price(good.getAttribute("pf_price"));
			g.setLs_price(good.getAttribute("price"));
			g.setStatus(Integer.parseInt(good.getAttribute("status")));
			// buy_status is parsed only when non-empty, because getAttribute returns "" for a
			// missing attribute and parseInt("") throws; otherwise fx_type keeps Good's default.
			if (!TextUtils.isEmpty(good.getAttribute("buy_status")))
				g.setFx_type(Integer.parseInt(good.getAttribute("buy_status")));

			g.setYl(good.getAttribute("yl"));
			g.setKc(good.getAttribute("kc"));
			g.setXl(good.getAttribute("xl"));
			g.setCje(good.getAttribute("cje"));
			g.setTime(good.getAttribute("date"));
			g.setPfl(good.getAttribute("pfl"));

			// The first img and bk descendants of each good supply its image and bk text, so every
			// good must contain both.
			NodeList nodeList1 = good.getElementsByTagName("img");
			g.setImg(nodeList1.item(0).getTextContent().trim());

			nodeList1 = good.getElementsByTagName("bk");
			g.setBk(nodeList1.item(0).getTextContent().trim());

			goods.add(g);
		}
	}

	public int getTotal() {
		return total;
	}

	public List<Good> getGoods() {
		return goods;
	}

}
