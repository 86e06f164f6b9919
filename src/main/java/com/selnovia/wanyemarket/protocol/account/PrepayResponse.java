/*
 * Parses a prepay reply into order fields and also writes payment settings into static
 * AppConstants fields, so parse has effects that outlive this object.
 */
package com.selnovia.wanyemarket.protocol.account;

import com.selnovia.wanyemarket.pay.wechat.AppConstants;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.cj.util.Base64Util;
import org.cj.util.RsaUtil;
import org.w3c.dom.Element;

public class PrepayResponse extends BaseResponse {
	String totalPrice;
	String orderId;
	String text;
	String remark;
	String preId;

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}


	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}




	public String getPreId() {
		return preId;
	}

	public void setPreId(String preId) {
		this.preId = preId;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		orderId=element.getAttribute("order_id");
		totalPrice=element.getAttribute("totalprice");
		preId=element.getAttribute("preId");
		// text is the element's whole text content, including that of descendants, with leading
		// and trailing whitespace removed.
		text=element.getTextContent().trim();

		// w_key arrives Base64-encoded and RSA-encrypted
		try {
			 // If decoding or decryption throws, the stack trace is printed, apiKey keeps whatever
			 // it held before, and parse still goes on to set appId and mchId.
			 AppConstants.apiKey=new String(RsaUtil.decryptByPrivateKey(Base64Util.decode(element.getAttribute("w_key")),"YOUR_RSA_PRIVATE_KEY")  , "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// appId and mchId are copied as given from w_id and w_mch_id with no decoding; a missing
		// attribute yields an empty string.
		AppConstants.appId=element.getAttribute("w_id");
		  AppConstants.mchId=element.getAttribute("w_mch_id");
	}


	
}
