package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collects gifts from libao_list children of the root. Repeated parse calls append to the same
 * list.
 */
public class GiftListParser extends ResponseParser {
	List<Gifts> gifts = new ArrayList<Gifts>();

	public List<Gifts> getGifts() {
		return gifts;
	}

	@Override
	public void parse(Element e) throws DecodeMessageException {
		super.parse(e);
		Element rootElement = e;
		NodeList nl = rootElement.getChildNodes();

		for (int kkk = 0; kkk < nl.getLength(); kkk++) {
			Node nodeMain = (Node) nl.item(kkk);
			if (nodeMain.getNodeName().equals("libao_list")) {
				Element element_gift = (Element) nodeMain;
				NodeList giftnl = element_gift.getElementsByTagName("libao");
				for (int kk = 0; kk < giftnl.getLength(); kk++) {
					Element gift = (Element) giftnl.item(kk);
					Gifts gifti = new Gifts();
					gifti.setId(gift.getAttribute("id"));
					gifti.setName(gift.getAttribute("name"));
					// Falls back to the whole text content of the libao element. The loop below
					// replaces it with the last direct img child when one exists.
					gifti.setImg(gift.getTextContent());

					NodeList gImg = gift.getChildNodes();

					for (int k0 = 0; k0 < gImg.getLength(); k0++) {
						Node gImgNode = gImg.item(k0);
						if (gImgNode.getNodeName().equals("img")) {
							gifti.setImg(gImgNode.getTextContent());
						}
					}
					gifts.add(gifti);
				}
			}
		}
	}
}
