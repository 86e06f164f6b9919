/*
 * Maps goods with an older layout: it reads every good element anywhere under the root without
 * needing a good_list wrapper, and appends one Good per element to the goods list. It uses
 * money_price and oldmoney_price where the other list parsers read the pf and ls price attributes,
 * and it takes is_commend from each good rather than from its list.
 */
package com.selnovia.wanyemarket.goodparser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


@Deprecated
public class LegacyGoodListParser extends ResponseParser {
	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList goodNodeList = e.getElementsByTagName("good");
		for (int j = 0; j < goodNodeList.getLength(); j++) {
			Element good = (Element) goodNodeList.item(j);
			Good g = new Good();
			g.setId(good.getAttribute("id"));
			g.setName(good.getAttribute("name"));
			g.setCode(good.getAttribute("code"));
			g.setBrand(good.getAttribute("brand"));
			// money_price fills the pf price and oldmoney_price fills the ls price; no
			// pf_price_old or ls_price_old values are set here.
			g.setPf_price(good.getAttribute("money_price"));

			g.setLs_price(good.getAttribute("oldmoney_price"));


			g.setHb(good.getAttribute("hb_price"));
			g.setHb_old(good.getAttribute("oldhb_price"));
			g.setJf(good.getAttribute("jf_price"));
			g.setJf_old(good.getAttribute("oldjf_price"));

			g.setIsTj(good.getAttribute("is_tj"));
			g.setS_ldate(good.getAttribute("s_ldate"));
			g.setE_ldate(good.getAttribute("e_ldate"));

			if (!good.getAttribute("sales_sum").equals("")) {
				g.setSales_sum(Integer
						.parseInt(good.getAttribute("sales_sum")));
			}

			if (!good.getAttribute("xg_sum").equals("")) {
				g.setS_lsum(Integer.parseInt(good.getAttribute("xg_sum")));
			}
			// The flag is set only when the attribute is non-empty; otherwise the Good keeps
			// whatever default it has.
			if (!TextUtils.isEmpty(good.getAttribute("is_commend"))) {
				g.setIs_commend(good.getAttribute("is_commend"));
			}

			NodeList goodImg = good.getChildNodes();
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
