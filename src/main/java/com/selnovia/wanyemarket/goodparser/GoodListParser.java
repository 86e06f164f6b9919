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
			
			// Overwritten for each good_list, so with several lists the last one's values remain.
			sum = e.getAttribute("sum");
			tPrice = e.getAttribute("t_price");
			yPrice = e.getAttribute("y_price");
			
			NodeList good = e.getElementsByTagName("good");
			
			for (int j = 0; j < good.getLength(); j++) {
				Element  g = (Element) good.item(j);
				
				Good good2 = new Good();
				
				good2.setId(g.getAttribute("id"));
				good2.setName(g.getAttribute("name"));
				good2.setBrand(g.getAttribute("brand"));
				good2.setPf_price(g.getAttribute("ori_price"));
				good2.setNow_price(g.getAttribute("now_price"));
				good2.setLs_price(g.getAttribute("old_price"));
				good2.setAll_price(g.getAttribute("all_price"));
				// sum is kept as text and, when non-empty, is also parsed into the buy count.
				good2.setSum(g.getAttribute("sum"));
				if(!TextUtils.isEmpty(g.getAttribute("sum"))) {
					good2.setBuy_sum(Integer.parseInt(g.getAttribute("sum")));
				}
				// A missing is_recommend leaves the default.
				if(!TextUtils.isEmpty(g.getAttribute("is_recommend"))) {
					good2.setIs_recommend(Integer.parseInt(g.getAttribute("is_recommend")));
				}
				good2.setGuige_cs(g.getAttribute("guige_cs"));
				
				NodeList child = g.getChildNodes();
				
				for (int j1 = 0; j1 < child.getLength(); j1++) {
					Node item = child.item(j1);
					
					// These are two separate ifs, not else-if. A node has only one name, so the
					// result is the same.
					if(item.getNodeName().equals("img")) {
						good2.setImg(item.getTextContent());
					}
					
					if(item.getNodeName().equals("xsm")) {
						good2.setXsm(item.getTextContent());
					}
				}
				
				goods.add(good2);
			}
			
		}
		
		// info is found anywhere in the document. With several, the last text wins, and "" stays
		// if there is none.
		NodeList infoList = element.getElementsByTagName("info");
		for (int j = 0; j < infoList.getLength(); j++) {
			Element i = (Element) infoList.item(j);
			info = i.getTextContent();
		}
	}
}
