/*
 * Parses a photo-upload reply: ImageParser reads the image URL, which getUrl returns, and this
 * class adds the path attribute, which is empty when absent.
 */
package com.selnovia.wanyemarket.net.protocol.order;

import com.selnovia.wanyemarket.parser.common.ImageParser;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply to a review photo upload: the photo's URL (ImageParser's img, sent with the review) and
 * the path the photo is shown from.
 */
public class PicUploadResponse extends ImageParser {
	String path = "";

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		path = element.getAttribute("path");
	}

	public String getUrl() {
		return getImg();
	}

	public String getPath() {
		return path;
	}
}
