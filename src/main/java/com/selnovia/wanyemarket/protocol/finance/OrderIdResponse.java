/*
 * Extracts order_id from the reply root, logs it through the app logger, and exposes a key read
 * from application storage.
 */
package com.selnovia.wanyemarket.protocol.finance;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class OrderIdResponse extends BaseResponse {
	String orderId="";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// When order_id is empty or absent, orderId stays "" and "" is what gets logged.
		if (!TextUtils.isEmpty(element.getAttribute("order_id")))
			try {
				orderId = element.getAttribute("order_id");
			} catch (Exception e) {
				e.printStackTrace();
			}

		MyApplication.getInstance().getLogger().log("order_id == "+orderId);
	}

	public String getRsaKey() {
		// Uses org.cj.MyApplication by full name because the imported MyApplication is a different
		// class.
		return (String) org.cj.MyApplication.getInstance().getValue("rsaKey2", "");
	}
}
