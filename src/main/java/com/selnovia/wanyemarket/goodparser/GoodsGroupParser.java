package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.BuyPara;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the goods group id and the selectable purchase parameters with their value names.
 */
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

	/**
	 * Stays "" when the response has no goodsgroup child. A later goodsgroup overrides an earlier
	 * one.
	 */
	String goodsGroupId = "";
	List<BuyPara> buyParas = new ArrayList<BuyPara>();

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		Element rootElement = e;
		// Only direct children of the root are examined here. The item and value lookups below
		// search at any depth.
		NodeList nl = rootElement.getChildNodes();

		for (int kk = 0; kk < nl.getLength(); kk++) {
			Element e00 = (Element) nl.item(kk);
			if (nl.item(kk).getNodeName().equals("goodsgroup")) {
				goodsGroupId = e00.getAttribute("id");
			} else if (nl.item(kk).getNodeName().equals("itemlist"))
			{
				NodeList itemList00 = e00.getElementsByTagName("item");
				for (int k = 0; k < itemList00.getLength(); k++) {
					Element item2 = (Element) itemList00.item(k);
					BuyPara bp = new BuyPara();
					bp.setId(item2.getAttribute("id"));
					bp.setName(item2.getAttribute("name"));

					NodeList value2 = item2.getElementsByTagName("value");

					for (int kk0 = 0; kk0 < value2.getLength(); kk0++) {
						Element value1 = (Element) value2.item(kk0);
						// Value names are appended in document order. buyParas also accumulates
						// across parse calls.
						bp.getValues().add(value1.getAttribute("name"));
					}
					buyParas.add(bp);
				}
			}
		}
	}
}
