/*
 * Reads advertisements from the first advlist element in the response. Each adv element inside it
 * becomes an Ad with an id, an integer type and a title, plus the text of its img, goods_id and
 * gifts_id children. Ads are appended to the ads field in document order.
 */
package com.selnovia.wanyemarket.parser.common;

import com.selnovia.wanyemarket.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 广告列表
 */
public class AdListParser extends BaseParser {
	
	List<Ad> ads = new ArrayList<Ad>();
	
	public List<Ad> getAds() {
		return ads;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		// Only the first advlist is used. If there is none, item(0) returns null and the next line
		// throws NullPointerException.
		Element advlist = (Element) element.getElementsByTagName("advlist").item(0);
		
		NodeList adv = advlist.getElementsByTagName("adv");
		
		for (int i = 0; i < adv.getLength(); i++) {
			Element e = (Element) adv.item(i);
			Ad ad = new Ad();
			ad.setId(e.getAttribute("id"));
			// type is required and must be an integer; an absent or non-numeric value throws
			// NumberFormatException and stops the parse.
			ad.setType(Integer.parseInt(e.getAttribute("type")));
			ad.setTitle(e.getAttribute("tilte"));
			
			NodeList child = e.getChildNodes();
			// Direct children only; whitespace text nodes match none of the names and are skipped.
			for (int j = 0; j < child.getLength(); j++) {
				Node n = child.item(j);
				if(n.getNodeName().equals("img")) {
					ad.setImg(n.getTextContent());
				} else if(n.getNodeName().equals("goods_id")) {
					ad.setGoods_id(n.getTextContent());
				} else if(n.getNodeName().equals("gifts_id")) {
					ad.setGifts_id(n.getTextContent());
				}
			}
			
			ads.add(ad);
		}
	}
}
