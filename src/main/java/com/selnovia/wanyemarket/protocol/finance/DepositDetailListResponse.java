/*
 * Builds a DepositDetail for each exchange element found anywhere under the root, copying id, date
 * and ex_sum and mapping tx_status to status.
 */
package com.selnovia.wanyemarket.protocol.finance;

import com.selnovia.wanyemarket.bean.DepositDetail;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DepositDetailListResponse extends BaseResponse {
	List<DepositDetail> depositDetails = new ArrayList<DepositDetail>();

	public List<DepositDetail> getDepositDetails() {
		return depositDetails;
	}

	public void setDepositDetails(List<DepositDetail> depositDetails) {
		this.depositDetails = depositDetails;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// Results are appended to the existing list, which is never cleared, so a second parse
		// into one instance keeps both sets.
		NodeList exchangeList = element.getElementsByTagName("exchange");
		for (int i = 0; i < exchangeList.getLength(); i++) {
			Element exchangeElement = (Element) exchangeList.item(i);
			DepositDetail depositDetail = new DepositDetail();
			depositDetail.setId(exchangeElement.getAttribute("id"));
			depositDetail.setDate(exchangeElement.getAttribute("date"));
			depositDetail.setEx_sum(exchangeElement.getAttribute("ex_sum"));
			// No attribute is converted here, so an unexpected tx_status value cannot make parse
			// throw; absent attributes become empty strings.
			depositDetail
					.setStatus(exchangeElement.getAttribute("tx_status"));
			depositDetails.add(depositDetail);
		}
	}
}
