/*
 * Parses a list response into one new Good per good element, in document order, appending each to
 * goods. Only summary attributes plus the img, jkd and xsm child text are read. goods is appended
 * to rather than cleared, so a second parse on the same instance, or one after setGoods, adds to
 * the existing list.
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

public class GoodListParser2 extends ResponseParser{

	/**
	 * getGoods returns this same list object, so parse results appear in it directly.
	 */
	List<Good> goods = new ArrayList<Good>();
	
	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList items = root.getElementsByTagName("good");
		for(int i =0 ;i<items.getLength();i++){
			Element item = (Element)items.item(i);
			Good good = new Good();
			good.setId(item.getAttribute("id"));
			good.setName(item.getAttribute("name"));
			good.setCode(item.getAttribute("code"));
			good.setBrand(item.getAttribute("brand"));
            good.setPf_price(item.getAttribute("pf_price"));
            good.setLs_price(item.getAttribute("ls_price"));
            good.setPf_old(item.getAttribute("pf_price_old"));
            good.setLs_old(item.getAttribute("ls_price_old"));
            // Unlike the detail parsers, qiding_num is set even when absent, which gives an empty
            // string.
            good.setQiding_sum(item.getAttribute("qiding_num"));
            good.setHb(item.getAttribute("hb_price"));
            good.setHb_old(item.getAttribute("oldhb_price"));
            good.setJf(item.getAttribute("jf_price"));
            good.setJf_old(item.getAttribute("oldjf_price"));
            good.setIsTj(item.getAttribute("is_tj"));
            good.setSp_id(item.getAttribute("sp_id"));
            good.setS_ldate(item.getAttribute("s_ldate"));
            good.setE_ldate(item.getAttribute("e_ldate"));
            
			// Only sales_sum and xg_sum are numeric here, and each is parsed only when present;
			// otherwise the Good keeps its default.
			if(!item.getAttribute("sales_sum").equals("")){
				good.setSales_sum(Integer.parseInt(item.getAttribute("sales_sum")));
			}
			if(!item.getAttribute("xg_sum").equals("")){
				good.setS_lsum(Integer.parseInt(item.getAttribute("xg_sum")));
			}
			NodeList list = item.getChildNodes();
			// Only direct children are checked; a repeated img, jkd or xsm child overwrites the
			// earlier one.
			for(int j=0;j<list.getLength();j++){
				Node node = list.item(j);
				if(node.getNodeName().equals("img")){
					good.setImg(node.getTextContent());
				}
				else if(node.getNodeName().equals("jkd")){
					good.setImportLoc(node.getTextContent());
				}
				else if(node.getNodeName().equals("xsm")){
					good.setXsm(node.getTextContent());
				}
			}
			goods.add(good);
		}
	}

}
