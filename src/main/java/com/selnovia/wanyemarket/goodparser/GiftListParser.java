/*
 * Builds a list of Gifts from a response: each libao element under a direct libao_list child of
 * the root becomes one Gifts with id, name and an image string. Results pile up in the gifts list
 * across calls to parse.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftListParser extends ResponseParser {
	List<Gifts> gifts = new ArrayList<Gifts>();

	public List<Gifts> getGifts() {
		return gifts;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		NodeList nl = e.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeName().equals("libao_list")) {
				Element giftList = (Element) node;
				NodeList giftNodes = giftList.getElementsByTagName("libao");
				for (int j = 0; j < giftNodes.getLength(); j++) {
					Element gift = (Element) giftNodes.item(j);
					Gifts item = new Gifts();
					item.setId(gift.getAttribute("id"));
					item.setName(gift.getAttribute("name"));
					// The image starts as the whole text of the libao element and is replaced by a
					// direct img child's text if one exists; with several img children the last
					// one wins.
					item.setImg(gift.getTextContent());

					NodeList children = gift.getChildNodes();

					for (int k = 0; k < children.getLength(); k++) {
						Node child = children.item(k);
						if (child.getNodeName().equals("img")) {
							item.setImg(child.getTextContent());
						}
					}
					gifts.add(item);
				}
			}
		}
	}
}
