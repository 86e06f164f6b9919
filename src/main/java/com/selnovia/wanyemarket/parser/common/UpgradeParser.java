/*
 * Reads an upgrade response. The root's dq2_v and dq_v attributes become region version strings.
 * The direct children fill in the rest: upgrade goes into a new UpgradeInfo, rsa1 and rsa2 text
 * goes into the two key fields, and s_img text becomes the small image address. Callers read the
 * results through the getters after parse.
 */
package com.selnovia.wanyemarket.parser.common;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.bean.UpgradeInfo;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 升级解析
 */
public class UpgradeParser extends BaseParser {
	
	/**
	 * Null until parse runs; each parse call replaces it.
	 */
	UpgradeInfo upgradeInfo;
	String rsaKey1 = "";
	String rsaKey2 = "";
	String smallImg="";
	String dq2Version = "";
	String dqVersion = "";
	
	public UpgradeInfo getUpgrade() {
		return upgradeInfo;
	}
	
	public String getSmallImg() {
		return smallImg;
	}
	
	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		MyApplication.getInstance().getLogger().info(element.toString());
		dq2Version = element.getAttribute("dq2_v");
		dqVersion = element.getAttribute("dq_v");
		
		NodeList child = element.getChildNodes();
		// A fresh UpgradeInfo on every call, so a response with no upgrade child still yields a
		// non-null object holding only defaults.
		upgradeInfo = new UpgradeInfo();
		
		//解析的是升级的xml
		for (int i = 0; i < child.getLength(); i++) {
			Node node = child.item(i);
			Element e = (Element) child.item(i);
			if(node.getNodeName().equals("upgrade")) {
				upgradeInfo.setDescription(e.getAttribute("des"));
				upgradeInfo.setUrl(e.getAttribute("url"));
				// The version comes from appVersion, inherited from BaseParser, not from the
				// upgrade element.
				upgradeInfo.setVersion(appVersion);
				// size is required: an absent or non-numeric value makes parseLong throw
				// NumberFormatException.
				upgradeInfo.setSize(Long.parseLong(e.getAttribute("size")));
				
				MyApplication.getInstance().getLogger().info("app地址：" + upgradeInfo.getUrl());
			}else if (node.getNodeName().equals("rsa1")) {
				rsaKey1 = e.getTextContent();
			}
			else if (node.getNodeName().equals("rsa2")) {
				rsaKey2 = e.getTextContent();
			}else if (node.getNodeName().equals("s_img")) {
				// With several s_img children, the last one's text wins.
				smallImg = node.getTextContent();
			}
		}
	}
	
	public String getDq2Version() {
		return dq2Version;
	}
	
	public String getDqVersion() {
		return dqVersion;
	}
}
