/*
 * Builds Good objects from good elements nested in good_list elements, reading price, date, count
 * and qiding_num attributes plus each good's img child text. A good takes the is_commend value of
 * its enclosing good_list, so goods in different lists can carry different flags. Parsed goods are
 * added to the goods list, which is not reset between calls.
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

public class GoodListParser3 extends ResponseParser {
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
				// The qiding_num attribute goes through setQiding_sum as a string and, unlike the
				// count fields, is set even when empty.
				g.setQiding_sum(good.getAttribute("qiding_num"));
				g.setSp_id(good.getAttribute("sp_id"));

				g.setHb(good.getAttribute("hb_price"));
				g.setHb_old(good.getAttribute("oldhb_price"));
				g.setJf(good.getAttribute("jf_price"));
				g.setJf_old(good.getAttribute("oldjf_price"));
				g.setIsTj(good.getAttribute("is_tj"));
				g.setS_ldate(good.getAttribute("s_ldate"));
				g.setE_ldate(good.getAttribute("e_ldate"));

				if (!good.getAttribute("sales_sum").equals("")) {
					g.setSales_sum(Integer.parseInt(good
							.getAttribute("sales_sum")));
				}

				if (!good.getAttribute("xg_sum").equals("")) {
					g.setS_lsum(Integer.parseInt(good.getAttribute("xg_sum")));
				}

				// the recommendation flag is read from the enclosing good_list
				if (!TextUtils.isEmpty(goodList.getAttribute("is_commend"))) {
					g.setIs_commend(goodList.getAttribute("is_commend"));
				}

				NodeList goodImg = good.getChildNodes();

				// Only img children are read here; jkd or xsm children in the response are ignored
				// by this parser.
				for (int k = 0; k < goodImg.getLength(); k++) {
					Node gi = goodImg.item(k);
					if (gi.getNodeName().equals("img")) {
						g.setImg(gi.getTextContent());
					}
				}
				goods.add(g);
			}
		}
	}
}
