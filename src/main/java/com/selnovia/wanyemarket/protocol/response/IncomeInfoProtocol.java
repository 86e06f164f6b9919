/*
 * Copies the root element's attributes into one IncomeInfo, with the sxfbl attribute stored as bl.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.IncomeInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class IncomeInfoProtocol extends ResponseProtocol {
	IncomeInfo incomeInfo = new IncomeInfo();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		incomeInfo.setKtx(root.getAttribute("ktx"));
		incomeInfo.setYtx(root.getAttribute("ytx"));
		incomeInfo.setJyz(root.getAttribute("jyz"));
		incomeInfo.setTotal_sr(root.getAttribute("total_sr"));
		incomeInfo.setJssj(root.getAttribute("jssj"));
		incomeInfo.setYj(root.getAttribute("yj"));
		incomeInfo.setBl(root.getAttribute("sxfbl"));
		incomeInfo.setHk(root.getAttribute("hk"));
		incomeInfo.setSjdz(root.getAttribute("sjdz"));
		// getTextContent joins all descendant text, so the remark is the root's whole text content
		// with outer whitespace trimmed.
		incomeInfo.setRemark(root.getTextContent().trim());
	}

	public IncomeInfo getIncomeInfo() {
		return incomeInfo;
	}

}
