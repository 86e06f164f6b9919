/*
 * Stores the response root's img attribute, logging the root first; img stays "" until parse runs
 * or when the attribute is missing.
 */
package com.selnovia.wanyemarket.protocol.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class ImageProtocol extends ResponseProtocol {
	String img = "";

	public String getImg() {
		return img;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		MyApplication.getInstance().getLogger().log(root.toString());
		img = root.getAttribute("img");
	}

}
