/*
 * Fills a StatisticsInfo from a statistics response. The totals come from root attributes. The
 * three child elements order, goods and sr each supply a pair of values.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.StatisticsInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StatisticsProtocol extends ResponseProtocol {

	StatisticsInfo statisticsInfo = new StatisticsInfo();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		statisticsInfo.setLl(root.getAttribute("ll"));
		statisticsInfo.setSc(root.getAttribute("sc"));
		statisticsInfo.setTotal_order(root.getAttribute("total_order"));
		statisticsInfo.setTotal_sr(root.getAttribute("total_sr"));
		statisticsInfo.setTotal_xs(root.getAttribute("total_xse"));

		// Each of the three child lookups takes item(0) directly, so the response must contain
		// order, goods and sr elements, and only the first of each is used.
		NodeList nodeList = root.getElementsByTagName("order");
		Element orderElement = (Element) nodeList.item(0);
		statisticsInfo.setOrder_by(orderElement.getAttribute("by_order"));
		statisticsInfo.setOrder_zr(orderElement.getAttribute("zr_order"));

		nodeList = root.getElementsByTagName("goods");
		Element goodsElement = (Element) nodeList.item(0);
		statisticsInfo.setGoods_ys(goodsElement.getAttribute("ys_num"));
		statisticsInfo.setGoods_zs(goodsElement.getAttribute("zs_num"));

		nodeList = root.getElementsByTagName("sr");
		Element srElement = (Element) nodeList.item(0);
		statisticsInfo.setSr_by(srElement.getAttribute("by_srze"));
		statisticsInfo.setSr_zr(srElement.getAttribute("zr_srze"));
	}

	public StatisticsInfo getStatisticsInfo() {
		return statisticsInfo;
	}
}
