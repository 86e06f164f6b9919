/*
 * Reads the login reply's root attributes into fields and, as a side effect, stores the returned
 * sid in the AppConfig singleton.
 */
package com.selnovia.wanyemarket.protocol.account;

import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class LoginResponse extends BaseResponse {
	String userId = "", myimId = "", kfimId = "";
	int level;

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		userId = element.getAttribute("user_id");
		myimId = element.getAttribute("myim_id");
		kfimId = element.getAttribute("kfim_id");
		// The sid is kept in shared configuration rather than a field, so it stays reachable
		// through AppConfig after parse returns.
		AppConfig.getInstance().setSid(element.getAttribute("sid"));

	}

	public String getUserId() {
		return userId;
	}

	public int getLevel() {
		return level;
	}

}
