/*
 * Turns a goods response into a list of Good objects. Every good element below the root becomes
 * one Good, filled from its cash, 互币 and 积分 price attributes, its dates, optional integer counts
 * and the text of its img, jkd and xsm children. Goods are appended to the goods field, so
 * repeated parse calls on one instance accumulate.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析商品列表
 */
public class SimpleGoodListParser extends BaseParser {
	
	List<Good> goods = new ArrayList<Good>();
	
	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		// Matches good elements at any depth, in document order.
		NodeList goodList = element.getElementsByTagName("good");
		
		for (int i = 0; i < goodList.getLength(); i++) {
			Element e = (Element) goodList.item(i);
			
			Good good = new Good();
			good.setId(e.getAttribute("id"));
			good.setName(e.getAttribute("name"));
			good.setCode(e.getAttribute("code"));
			good.setBrand(e.getAttribute("brand"));
			//现金
			good.setPf_price(e.getAttribute("money_price"));
			good.setLs_price(e.getAttribute("oldmoney_price"));
			good.setIsTj(e.getAttribute("is_tj"));
			
			//互币
			good.setHb(e.getAttribute("hb_price"));
			good.setHb_old(e.getAttribute("oldhb_price"));
			
			//积分
			good.setJf(e.getAttribute("jf_price"));
			good.setJf_old(e.getAttribute("oldjf_price"));
			
			good.setS_ldate(e.getAttribute("s_ldate"));
			good.setE_ldate(e.getAttribute("e_ldate"));
			
			// A count is parsed only when the attribute is non-empty; otherwise the Good's default
			// stays. A non-numeric value throws NumberFormatException.
			if(!e.getAttribute("sales_sum").equals(""))
				good.setSales_sum(Integer.parseInt(e.getAttribute("sales_sum")));
			
			// This parser reads s_lsum directly; ActivityGoodsParser feeds the same setter from
			// xg_sum.
			if(!e.getAttribute("s_lsum").equals(""))
				good.setS_lsum(Integer.parseInt(e.getAttribute("s_lsum")));
			
			if(!e.getAttribute("s_lsum").equals(""))
				good.setS_lsum(Integer.parseInt(e.getAttribute("s_lsum")));
			
			// Only direct children are examined; each matching img, jkd or xsm overwrites any
			// earlier one with the same name.
			NodeList chiNodes = e.getChildNodes();
			
			for (int j = 0; j < chiNodes.getLength(); j++) {
				Node node = chiNodes.item(j);
				
				if(node.getNodeName().equals("img")) {
					good.setImg(node.getTextContent());
				} else if (node.getNodeName().equals("jkd")) {
					good.setImportLoc(node.getTextContent());
				} else if (node.getNodeName().equals("xsm")) {
					good.setXsm(node.getTextContent());
				}
			}
			
			// Appended in document order to the existing list.
			goods.add(good);
		}
		
	}
}
