/*
 * Stores the RSA keys from a key response in application preferences instead of parser fields. For
 * each direct child named rsa1 or rsa2, the ver attribute and the decrypted text content are
 * written under the keys rsaVer1 and rsaKey1, or rsaVer2 and rsaKey2. VerifyCodeParser later reads
 * rsaKey2 from the same preferences.
 */
package com.selnovia.wanyemarket.parser.common;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.cj.util.TextCodec;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析获取的RSA appKEY
 */
public class RsaKeyParser extends BaseParser {

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		NodeList child = element.getChildNodes();
		
		// If two children share a name, the later one's preferences overwrite the earlier one's.
		for (int i = 0; i < child.getLength(); i++) {
			Node node = child.item(i);
			Element e = (Element) node;
			if(node.getNodeName().equals("rsa1")) {
				MyApplication.getInstance().putPreference("rsaVer1", e.getAttribute("ver"));
				// The text is passed through TextCodec.decrypt with a fixed key string before
				// storage, so the preference holds the decrypted value.
				MyApplication.getInstance().putPreference("rsaKey1", TextCodec.decrypt(e.getTextContent(),"YOUR_DES_KEY"));
			}else if (node.getNodeName().equals("rsa2")) {
				MyApplication.getInstance().putPreference("rsaVer2", e.getAttribute("ver"));
				MyApplication.getInstance().putPreference("rsaKey2", TextCodec.decrypt(e.getTextContent(),"YOUR_DES_KEY"));
			}
		}
	}
}
