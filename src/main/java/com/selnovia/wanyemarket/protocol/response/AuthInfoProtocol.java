/*
 * Reads a verification record from an XML response into one AuthInfo, which callers fetch through
 * getAuthInfo after parse. The first shimin element supplies the status, type, name and ID
 * attributes and five child text values. If there is no shimin element, the AuthInfo keeps
 * whatever it already held.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.AuthInfo;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuthInfoProtocol extends ResponseProtocol {

	AuthInfo authInfo =new AuthInfo();
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		// Logs the root element's toString form through the application logger before any fields
		// are extracted.
		MyApplication.getInstance().getLogger().log(root.toString());
		NodeList nodeList = root.getElementsByTagName("shimin");
		if (nodeList.getLength() != 0) {
			Element res = (Element) nodeList.item(0);
			authInfo.setStatus(res.getAttribute("status"));
			authInfo.setType(res.getAttribute("type"));
			authInfo.setName(res.getAttribute("name"));
			authInfo.setIdcard(res.getAttribute("zhengjian_id"));

			// Each child lookup takes item(0) and trims its text, so the shimin element must
			// contain all five of these tags.
			nodeList = res.getElementsByTagName("img_sfz_z");
			authInfo.setImg_z(nodeList.item(0).getTextContent().trim());
			nodeList = res.getElementsByTagName("img_sfz_b");
			authInfo.setImg_f(nodeList.item(0).getTextContent().trim());
			nodeList = res.getElementsByTagName("img_sfz_s");
			authInfo.setImg_sh(nodeList.item(0).getTextContent().trim());
			nodeList = res.getElementsByTagName("img_yyzz");
			authInfo.setImg_yy(nodeList.item(0).getTextContent().trim());
			nodeList = res.getElementsByTagName("bh");
			authInfo.setBk(nodeList.item(0).getTextContent().trim());
		}
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

}
