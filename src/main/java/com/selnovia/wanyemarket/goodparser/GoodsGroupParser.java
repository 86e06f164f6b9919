/*
 * Reads a goods group response: the id of a direct goodsgroup child, and, from a direct itemlist
 * child, one BuyPara per item element holding its id, name and the name attribute of each nested
 * value. goodsGroupId keeps its empty-string start value when no goodsgroup child appears.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.BuyPara;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GoodsGroupParser extends ResponseParser {

	public String getGoodsGroupId() {
		return goodsGroupId;
	}

	public void setGoodsGroupId(String goodsGroupId) {
		this.goodsGroupId = goodsGroupId;
	}

	public List<BuyPara> getBuyParas() {
		return buyParas;
	}

	public void setBuyParas(List<BuyPara> buyParas) {
		this.buyParas = buyParas;
	}

	String goodsGroupId = "";
	List<BuyPara> buyParas = new ArrayList<BuyPara>();

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList children = e.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			// Each direct child is cast to Element before its name is checked, so the root must
			// contain only element children.
			Element child = (Element) children.item(i);
			if (children.item(i).getNodeName().equals("goodsgroup")) {
				goodsGroupId = child.getAttribute("id");
			} else if (children.item(i).getNodeName().equals("itemlist"))
			{
				NodeList items = child.getElementsByTagName("item");
				for (int j = 0; j < items.getLength(); j++) {
					Element item = (Element) items.item(j);
					BuyPara bp = new BuyPara();
					bp.setId(item.getAttribute("id"));
					bp.setName(item.getAttribute("name"));

					NodeList values = item.getElementsByTagName("value");

					for (int k = 0; k < values.getLength(); k++) {
						Element value = (Element) values.item(k);
						// Value names are added to the list returned by BuyPara.getValues, in
						// document order.
						bp.getValues().add(value.getAttribute("name"));
					}
					buyParas.add(bp);
				}
			}
		}
	}
}
