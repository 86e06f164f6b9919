/*
 * Shows a shop's statistics: the logo from the Shop in the intent, the user's name, and counts and
 * totals from a StatisticsInfo. setupLayout fills every label from a fresh StatisticsInfo at once
 * and starts a StatisticsRequest, and onSuccess swaps in the request's info and fills them again.
 * If that request fails, a dialog is shown and confirming it closes the screen; other failures go
 * to the base class. Three buttons open in-app browser pages for order income and goods sales,
 * passing the session id and cookie session in the query.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.StatisticsInfo;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.stats.StatisticsRequest;
import com.selnovia.wanyemarket.protocol.response.StatisticsProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;

import org.cj.http.protocol.HttpRequest;

public class Statistics extends Base {

	/**
	 * Starts as an empty StatisticsInfo so updateViews can run before any response arrives.
	 */
	StatisticsInfo info = new StatisticsInfo();
	Shop shop;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_statistics;
	}

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.statistics);

		// The caller must supply a Shop under its class-name key; there is no fallback, so getLogo
		// below fails on null.
		shop = (Shop) getIntent().getSerializableExtra(
				Shop.class.getName());

		// The logo is circle-cropped, with net_color shown until it loads.
		Glide
				.with(this)
				.load(shop.getLogo())
				.placeholder(R.drawable.net_color)
				.transform(
						new GlideUtil.CircleCropTransform(this))
				.into((ImageView) findViewById(R.id.imageView));

		((TextView) findViewById(R.id.textView1_1))
				.setText(getUser().getName());

		// The request completes later, so calling updateViews right after it shows the default
		// values of the empty info until onSuccess refreshes them.
		startRequest(new StatisticsRequest());
		updateViews();
	}

	public void Click(View v) {
		switch (v.getId()) {
		// Each URL is only a page name with query parameters, and IBrowser reads the TITLE and URL
		// extras.
		case R.id.button1:
			startActivity(new Intent(this, IBrowser.class)
					.putExtra("TITLE",
							"订单收入统计")
					.putExtra(
							"URL",
							"yh_tj_order_sr_1_0.html?sid="
									+ AppConfig.getInstance().getSessionId()
									+ "&c_s="
									+ AppConfig.getInstance()
											.getCookieSession()));
			break;
		case R.id.button2:
			startActivity(new Intent(this, IBrowser.class)
					.putExtra("TITLE",
							"订单收入统计")
					.putExtra(
							"URL",
							"yh_tj_order_sr_1_0.html?sid="
									+ AppConfig.getInstance().getSessionId()
									+ "&c_s="
									+ AppConfig.getInstance()
											.getCookieSession()));
			break;
		case R.id.button3:
			startActivity(new Intent(this, IBrowser.class)
					.putExtra("TITLE", "物品销售统计")
					.putExtra(
							"URL",
							"yh_tj_goods_1_0.html?sid="
									+ AppConfig.getInstance().getSessionId()
									+ "&c_s="
									+ AppConfig.getInstance()
											.getCookieSession()));
			break;
		}
	}

	@Override
	public void onSuccess(HttpRequest request, String responseContent)
			throws Exception {
		super.onSuccess(request, responseContent);
		// Only the statistics request is handled here; other requests get just the base handling.
		if (request instanceof StatisticsRequest) {
			StatisticsProtocol protocol = new StatisticsProtocol();
			protocol.parse(responseContent);
			// The request's own reader, which also reads the customer figures, replaces the old
			// info whole, and then every label is rebuilt from it.
			info = ((StatisticsRequest) request).getInfo();
			updateViews();
		}
	}

	@Override
	public void onFailure(HttpRequest request, Throwable error) {
		// For the statistics request the base failure handling is replaced by a dialog. Confirming
		// finishes the activity, and declining leaves the default labels showing.
		if (request instanceof StatisticsRequest) {
			new ConfirmDialog2(this, getString(R.string.retry_later),
					new ConfirmDialog2.DialogCallback() {

						@Override
						public void onConfirm(boolean confirmed, Bundle data) {
							if (confirmed) {
								finish();
							}
						}
					}).show();
		} else
			super.onFailure(request, error);
	}

	/**
	 * Rebuilds every label from the current info, so it can be called any number of times. View
	 * and favourite counts are plain text. The three totals use the _1_s_f format with a label
	 * string and a TagStyleHandler at scale 1, and the period figures use _1_f with scale 1.5 in
	 * black. Each formatted string is parsed as HTML, and TagStyleHandler gets the tags Html does
	 * not handle itself.
	 */
	void updateViews() {
		((TextView) findViewById(R.id.textView1_2))
				.setText("浏览 " + info.getLl());
		((TextView) findViewById(R.id.textView1_3)).setText("收藏 "
				+ info.getSc());
		((TextView) findViewById(R.id.textView2_1))
				.setText(Html.fromHtml(getString(R.string._1_s_f,
						getString(R.string.total_order),
						info.getTotal_order()), null, new TagStyleHandler(1f)));
		((TextView) findViewById(R.id.textView2_2))
				.setText(Html.fromHtml(getString(R.string._1_s_f,
						getString(R.string.total_xs), info.getTotal_xs()),
						null, new TagStyleHandler(1f)));
		((TextView) findViewById(R.id.textView2_3))
				.setText(Html.fromHtml(getString(R.string._1_s_f,
						getString(R.string.total_sr), info.getTotal_sr()),
						null, new TagStyleHandler(1f)));
		((TextView) findViewById(R.id.textView3_1))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.order_zr), info.getOrder_zr()),
						null, new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView3_2))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.order_by), info.getOrder_by()),
						null, new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView4_1))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.sr_zr), info.getSr_zr()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView4_2))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.sr_by), info.getSr_by()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView5_1))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.goods_zs), info.getGoods_zs()),
						null, new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView5_2))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.goods_ys), info.getGoods_ys()),
						null, new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView6_1))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.v_zrsc), info.getV_zrsc()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView6_2))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.v_zrll), info.getV_zrll()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView6_3))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.v_zsc), info.getV_zsc()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
		((TextView) findViewById(R.id.textView6_4))
				.setText(Html.fromHtml(getString(R.string._1_f,
						getString(R.string.v_zll), info.getV_zll()), null,
						new TagStyleHandler(1.5f, Color.BLACK)));
	}
}
