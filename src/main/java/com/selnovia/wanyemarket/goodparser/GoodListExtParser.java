/*
 * Turns a response into Good objects: every good element inside any good_list element under the
 * root is mapped attribute by attribute, along with the text of its img, jkd and xsm children.
 * parse appends to the goods list, so a second call, or a list passed in through setGoods, keeps
 * its earlier entries.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListExtParser extends ResponseParser {
	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
	}

	/**
	 * Replaces the list that later parse calls append to.
	 */
	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList gNodeList = e.getElementsByTagName("good_list");
		for (int i = 0; i < gNodeList.getLength(); i++) {
			Element goodList = (Element) gNodeList.item(i);
			NodeList goodNodeList = goodList.getElementsByTagName("good");
			for (int j = 0; j < goodNodeList.getLength(); j++) {
				Element good = (Element) goodNodeList.item(j);
				Good g = new Good();
				g.setId(good.getAttribute("id"));
				g.setName(good.getAttribute("name"));
				g.setCode(good.getAttribute("code"));
				g.setBrand(good.getAttribute("brand"));

				g.setPf_price(good.getAttribute("pf_price"));

				g.setLs_price(good.getAttribute("ls_price"));
				g.setPf_old(good.getAttribute("pf_price_old"));
				g.setLs_old(good.getAttribute("ls_price_old"));

				g.setHb(good.getAttribute("hb_price"));
				g.setHb_old(good.getAttribute("oldhb_price"));
				g.setJf(good.getAttribute("jf_price"));
				g.setJf_old(good.getAttribute("oldjf_price"));
				g.setIsTj(good.getAttribute("is_tj"));

				g.setSp_id(good.getAttribute("sp_id"));

				g.setS_ldate(good.getAttribute("s_ldate"));
				g.setE_ldate(good.getAttribute("e_ldate"));

				// DOM getAttribute returns an empty string for a missing attribute, so the count
				// is set only when the attribute is present. For sales_sum="12" the setter gets
				// 12, while a non-numeric value makes parseInt throw NumberFormatException out of
				// parse.
				if (!good.getAttribute("sales_sum").equals("")) {
					g.setSales_sum(Integer.parseInt(good
							.getAttribute("sales_sum")));
				}

				if (!good.getAttribute("xg_sum").equals("")) {
					g.setS_lsum(Integer.parseInt(good.getAttribute("xg_sum")));
				}

				NodeList goodImg = good.getChildNodes();

				// Only direct children are scanned; if a name repeats, the last one's text is
				// kept.
				for (int k = 0; k < goodImg.getLength(); k++) {
					Node gi = goodImg.item(k);
					if (gi.getNodeName().equals("img")) {
						g.setImg(gi.getTextContent());
					} else if (gi.getNodeName().equals("jkd")) {
						g.setImportLoc(gi.getTextContent());
					} else if (gi.getNodeName().equals("xsm")) {
						g.setXsm(gi.getTextContent());
					}
				}
				goods.add(g);
			}
		}
	}
}
