/*
 * Reads a goods list with totals. Each good_list element supplies sum, t_price and y_price, and
 * the good elements inside it become Good objects appended to goods. Afterwards, the text of the
 * last info element anywhere in the tree is kept. The string fields start as "", so a getter
 * returns an empty string for anything the response did not contain.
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
 * 商品列表解析
 */
@Deprecated
public class GoodListParser extends BaseParser {
	
	ArrayList<Good> goods = new ArrayList<Good>();
	/**
	 * Defaults of "" mean a response without good_list leaves these empty rather than null.
	 */
	String sum="";
	String tPrice="";
	String yPrice="";
	String info = "";
	

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<Good> goods) {
		this.goods = goods;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTPrice() {
		return tPrice;
	}

	public void setTPrice(String tPrice) {
		this.tPrice = tPrice;
	}

	public String getYPrice() {
		return yPrice;
	}

	public void setYPrice(String yPrice) {
		this.yPrice = yPrice;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		NodeList goodList = element.getElementsByTagName("good_list");
		
		for (int i = 0; i < goodList.getLength(); i++) {
			Element e = (Element) goodList.item(i);
			
			// Overwritten on each good_list, so with several lists only the last one's totals
			// remain.
			sum = e.getAttribute("sum");
			tPrice = e.getAttribute("t_price");
			yPrice = e.getAttribute("y_price");
			
			NodeList goodNodes = e.getElementsByTagName("good");
			
			for (int j = 0; j < goodNodes.getLength(); j++) {
				Element  g = (Element) goodNodes.item(j);
				
				Good good = new Good();
				
				good.setId(g.getAttribute("id"));
				good.setName(g.getAttribute("name"));
				good.setBrand(g.getAttribute("brand"));
				// Attribute and setter names differ: ori_price is stored as pf_price and old_price
				// as ls_price.
				good.setPf_price(g.getAttribute("ori_price"));
				good.setNow_price(g.getAttribute("now_price"));
				good.setLs_price(g.getAttribute("old_price"));
				good.setAll_price(g.getAttribute("all_price"));
				// sum is kept as text and, when non-empty, also as an int buy count. A non-numeric
				// sum makes parseInt throw NumberFormatException.
				good.setSum(g.getAttribute("sum"));
				if(!TextUtils.isEmpty(g.getAttribute("sum"))) {
					good.setBuy_sum(Integer.parseInt(g.getAttribute("sum")));
				}
				// A missing is_recommend leaves the default.
				if(!TextUtils.isEmpty(g.getAttribute("is_recommend"))) {
					good.setIs_recommend(Integer.parseInt(g.getAttribute("is_recommend")));
				}
				good.setGuige_cs(g.getAttribute("guige_cs"));
				
				// Only direct children of the good are checked, for img and xsm text; other
				// children are ignored.
				NodeList child = g.getChildNodes();
				
				for (int k = 0; k < child.getLength(); k++) {
					Node item = child.item(k);
					
					if(item.getNodeName().equals("img")) {
						good.setImg(item.getTextContent());
					}
					
					if(item.getNodeName().equals("xsm")) {
						good.setXsm(item.getTextContent());
					}
				}
				
				goods.add(good);
			}
			
		}
		
		// Searched across the whole tree, not just inside good_list. Each info element overwrites
		// the field, leaving the last; with none, info keeps its previous value.
		NodeList infoList = element.getElementsByTagName("info");
		for (int j = 0; j < infoList.getLength(); j++) {
			Element infoElement = (Element) infoList.item(j);
			info = infoElement.getTextContent();
		}
	}
}
