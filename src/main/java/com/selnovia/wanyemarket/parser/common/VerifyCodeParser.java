/*
 * Keeps the vccode attribute of the root element as the verification code. getRsaKey returns the
 * rsaKey2 preference that RsaKeyParser stored, or "" if none was stored.
 */
package com.selnovia.wanyemarket.parser.common;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;

/**
 * 验证码解析
 */
public class VerifyCodeParser extends BaseParser {
	
	String vccode = "";
	
	public String getRsaKey() {
		// Reads application preferences, not this response, so the result depends on RsaKeyParser
		// having run earlier.
		return (String)MyApplication.getInstance().getPreference("rsaKey2","");
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// Any exception while reading the attribute is printed and swallowed, leaving vccode at
		// its previous value.
		try {
			vccode = element.getAttribute("vccode");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getVerifyCode() {
		return vccode;
	}
}
