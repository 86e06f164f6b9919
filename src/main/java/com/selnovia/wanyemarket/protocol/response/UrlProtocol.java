/*
 * Reads the trimmed text of the first url element into url, which stays "" until parse completes;
 * the url element must be present.
 */
package com.selnovia.wanyemarket.protocol.response;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class UrlProtocol extends ResponseProtocol {
	String url = "";

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		Element e = (Element) root.getElementsByTagName("url").item(0);
		url = e.getTextContent().trim();

	}

	public String getUrl() {
		return url;
	}

}
