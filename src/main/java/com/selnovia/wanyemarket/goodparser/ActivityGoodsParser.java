/*
 * Turns an activity response into a list of Good objects plus two timing values. The root element
 * must carry numeric remaining_time and show_time attributes. Every good element below the root
 * becomes a Good marked as an activity item, with its prices, dates, optional integer counts and
 * the text of its img, jkd and xsm children. Goods are appended to the goods field, so calling
 * parse twice on one instance accumulates both results.
 */
package com.selnovia.wanyemarket.goodparser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 活动商品解析
 */
public class ActivityGoodsParser extends BaseParser {
	
	/**
	 * Appended to by parse and never cleared.
	 */
	List<Good> goods = new ArrayList<Good>();
	long remainingTime;
	int showTime;
	
	public List<Good> getGoods() {
		return goods;
	}

	public int getShowTime() {
		return showTime;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		// Both root attributes are required: an absent one yields "", and parseLong or parseInt
		// then throws NumberFormatException before any good is read.
		remainingTime = Long.parseLong(element.getAttribute("remaining_time"));
		showTime = Integer.parseInt(element.getAttribute("show_time"));
		
		// getElementsByTagName matches descendants at any depth in document order, not only direct
		// children.
		NodeList goodList = element.getElementsByTagName("good");
		
		for (int i = 0; i < goodList.getLength(); i++) {
			Element e = (Element) goodList.item(i);
			
			Good good = new Good();
			// Every Good built here carries the activity flag, which SimpleGoodListParser does not
			// set.
			good.setActivity(true);
			
			good.setId(e.getAttribute("id"));
			good.setName(e.getAttribute("name"));
			good.setCode(e.getAttribute("code"));
			good.setBrand(e.getAttribute("brand"));
			
			good.setPf_price(e.getAttribute("pf_price"));
			good.setLs_price(e.getAttribute("ls_price"));
			
			// Current and previous prices are kept side by side, for example pf_price next to
			// pf_price_old.
			good.setPf_old(e.getAttribute("pf_price_old"));
			good.setLs_old(e.getAttribute("ls_price_old"));
			
			good.setHb(e.getAttribute("hb_price"));
			good.setHb_old(e.getAttribute("oldhb_price"));
			
			good.setJf(e.getAttribute("jf_price"));
			good.setJf_old(e.getAttribute("oldjf_price"));
			good.setIsTj(e.getAttribute("is_tj"));
			
			good.setS_ldate(e.getAttribute("s_ldate"));
			good.setE_ldate(e.getAttribute("e_ldate"));
			
			// Counts are parsed only when the attribute is non-empty; otherwise the Good keeps its
			// default. A non-numeric value still throws NumberFormatException. xg_sum is stored
			// through setS_lsum.
			if(!e.getAttribute("sales_sum").equals(""))
				good.setSales_sum(Integer.parseInt(e.getAttribute("sales_sum")));
			
			if(!e.getAttribute("xg_sum").equals(""))
				good.setS_lsum(Integer.parseInt(e.getAttribute("xg_sum")));
			
			// TextUtils.isEmpty treats both null and "" as empty, so an absent is_commend leaves
			// the default untouched.
			if(!TextUtils.isEmpty(e.getAttribute("is_commend"))) {
				good.setIs_commend(e.getAttribute("is_commend"));
			}
			
			NodeList chiNodes = e.getChildNodes();
			
			// Only direct children are checked; if a name repeats, each match overwrites the
			// previous one, so the last wins.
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
			
			goods.add(good);
		}
		
	}
	
	public long getRemainingTime() {
		return remainingTime;
	}
	
}
