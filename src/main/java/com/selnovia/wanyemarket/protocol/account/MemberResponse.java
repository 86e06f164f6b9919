/*
 * Fills one Member from the reply: status comes from the root element, and id, tel and name come
 * from its child elements.
 */
package com.selnovia.wanyemarket.protocol.account;

import com.selnovia.wanyemarket.bean.Member;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MemberResponse extends BaseResponse {
	Member member = new Member();

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		NodeList childList = element.getChildNodes();
		member.setStatus(element.getAttribute("status"));
		// Every child writes into the same Member, so with several children the last one's id, tel
		// and name win; with none, only status is set.
		for (int i = 0; i < childList.getLength(); i++) {
			Element memberE = (Element) childList.item(i);
			member.setId(memberE.getAttribute("id"));
			member.setTel(memberE.getAttribute("tel"));
			member.setName(memberE.getAttribute("name"));
		}
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

}
