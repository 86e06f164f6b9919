/*
 * Reads every site element under the root, at any depth, into a Site holding name, detail and
 * distance, and appends them to sites in document order.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Site;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One page of pick-up sites: each site element (any depth) with name, detail and distance (km).
 */
public class SiteListResponse extends BaseResponse {
	List<Site> sites = new ArrayList<Site>();

	public List<Site> getSites() {
		return sites;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// getElementsByTagName searches all descendants, so site elements nested under other
		// elements are picked up too.
		NodeList siteList = element.getElementsByTagName("site");
		for (int i = 0; i < siteList.getLength(); i++) {
			Element siteElement = (Element) siteList.item(i);
			Site site = new Site();
			site.setName(siteElement.getAttribute("name"));
			site.setDetail(siteElement.getAttribute("detail"));
			// Distance is stored as the raw attribute string, not parsed to a number.
			site.setDistance(siteElement.getAttribute("distance"));
			// parse appends to the list rather than replacing it, so parsing twice on one instance
			// doubles the sites.
			sites.add(site);
		}
	}
}
