/*
 * Order detail page with a fixed title and a URL built from the order's id and status plus the
 * shared web parameters, used in place of the URL extra that IBrowser reads.
 */
package com.selnovia.wanyemarket.ui.web;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.AppConfig;

/**
 * 订单详情网页 of the order in extra Order.class.getSimpleName().
 */
public class OrderDetail extends IBrowser {

	@Override
	protected String getPageTitle() {
		return getString(R.string.order_detail);
	}

	@Override
	protected String getPageUrl() {
		Order order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
		// Builds the whole URL itself, so IBrowser's query handling does not apply here.
		return AppConfig.getInstance().getBaseUrl() + "client/page/yh_user_shop_orderinfo_1_0.html?id=" + order.getId()
				+ "&status=" + order.getStatus() + "&" + getWebParams();
	}
}
