/*
 * Takes an image address from the img attribute of the root element itself, not from any child,
 * and logs the element at debug level first.
 */
package com.selnovia.wanyemarket.parser.common;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

/**
 * 图片地址解析
 */
public class ImageParser extends BaseParser {
	
	String img="";
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLogger().debug(element.toString());
		element.getElementsByTagName("img");
		// getAttribute yields "" when img is absent, so the field never becomes null here.
		img = element.getAttribute("img");
	}
}
