/*
 * Builds a two-level brand list from a brand response. Every pinpai_list element below the root
 * becomes a Brand with an id, a name and an image. The direct pingpai children of that element
 * become Brand.SBrand entries, each with its own id, name and image, and are added to the Brand's
 * sub-list. Brands are appended to the brands field in document order.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Brand;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 品牌列表解析
 */
public class BrandListParser extends BaseParser {

	List<Brand> brands = new ArrayList<Brand>();

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		// Matches at any depth, so a pinpai_list nested inside another is also returned as a
		// separate Brand.
		NodeList pinpai_list = element.getElementsByTagName("pinpai_list");
		
		for (int i = 0; i < pinpai_list.getLength(); i++) {
			Element p = (Element) pinpai_list.item(i);
			
			Brand b = new Brand();
			b.setId(p.getAttribute("id"));
			b.setName(p.getAttribute("name"));
			
			// Direct children only: img text sets the brand image, pingpai elements become
			// sub-brands, and all other nodes, including whitespace text, are skipped.
			NodeList c = p.getChildNodes();
			for (int j = 0; j < c.getLength(); j++) {
				Node item = c.item(j);
				
				if(item.getNodeName().equals("img")) {
					b.setImg(item.getTextContent());
				} else if(item.getNodeName().equals("pingpai")) {
					
					Brand.SBrand sbrand = new Brand.SBrand();
					Element e = (Element) item;
					sbrand.setId(e.getAttribute("id"));
					sbrand.setName(e.getAttribute("name"));
					
					// Within a sub-brand, only a direct img child is read; with several, the last
					// one wins.
					NodeList children = e.getChildNodes();
					for (int k = 0; k < children.getLength(); k++) {
						Node node = children.item(k);
						
						if(node.getNodeName().equals("img")) {
							sbrand.setImg(node.getTextContent());
						}
					}
					
					// Sub-brands are added in the order they appear under their parent.
					b.getBrands().add(sbrand);
					
				}
			}
			
			// Added after all of its children are read, so each Brand is complete when it enters
			// the list.
			brands.add(b);
			
		}
		
	}
}
