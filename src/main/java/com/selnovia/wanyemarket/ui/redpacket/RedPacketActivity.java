/*
 * Wallet screen that shows six account figures and links to record and offline-charge pages. Every
 * resume requests account info, and the reply is parsed by AccountParser, stored in accountInfo
 * and written to the text views by showAccount. Click has the public void (View) shape used by
 * layout onClick attributes and is not wired up in code here. It switches on the tapped view's id
 * to choose the page to open.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.protocol.request.wallet.AccountInfoRequest;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.goodparser.AccountParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OfflineCharge;

import org.cj.http.protocol.HttpRequest;

public class RedPacketActivity extends Base {
	
	/**
	 * Filled only by showAccount; the textView1_ ids carry the four change-related figures and the
	 * textView2_ ids the two Jf figures.
	 */
	private TextView totalRechargeText,changeBalanceText,cumulativeChangeText,
				incomeTransferText,jfBalanceText,cumulativeJfText;
	private AccountInfo accountInfo = new AccountInfo();

	@Override
	public int getLayoutResId() {
		return R.layout.activity_red_packet;
	}

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		showTitle(getString(R.string.wallet));
		
		totalRechargeText=(TextView) findViewById(R.id.textView1_0);
		changeBalanceText=(TextView) findViewById(R.id.textView1_1);
		cumulativeChangeText=(TextView) findViewById(R.id.textView1_2);
		incomeTransferText=(TextView) findViewById(R.id.textView1_3);
		jfBalanceText=(TextView) findViewById(R.id.textView2_1);
		cumulativeJfText=(TextView) findViewById(R.id.textView2_2);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume so the figures are current after returning from any of the
		// pages opened by Click.
		sendRequest(new AccountInfoRequest(), -1);
	}

	@Override
	public void onResponse(HttpRequest request, String result) throws Exception {
		super.onResponse(request, result);
		if (request instanceof AccountInfoRequest) {
			AccountParser parser = new AccountParser();
			parser.parse(result);
			accountInfo = parser.getAccountInfo();
			showAccount(accountInfo);

		}

	}

	/**
	 * Each value arrives as a string, is parsed with Float.parseFloat and formatted with
	 * UiConstants.priceFormat before display. A non-numeric value makes parseFloat throw
	 * NumberFormatException, which leaves the remaining views unset.
	 */
	private void showAccount(AccountInfo accountInfo) {
		totalRechargeText.setText("零钱充值总额："+UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getLqcz())));
		// The two balance lines insert the formatted amount into a string resource and pass the
		// result through Html.fromHtml, so that resource text may carry markup; the other four
		// lines use a fixed label prefix.
		changeBalanceText.setText(Html.fromHtml(getString(R.string.zh_$,UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getLqye())))));
		cumulativeChangeText.setText("累计零钱总额："+UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getLqze())));
		jfBalanceText.setText(Html.fromHtml(getString(R.string.jf_$, UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getBalanceJf())))));
		cumulativeJfText.setText("累计积分总额："+UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getCrjeJf())));
		incomeTransferText.setText("收入转零钱总额："+UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getLqsr())));
	}

	public void Click(View v){
		switch (v.getId()) {
		case R.id.imagebutton1_2:
			// Both web targets get the same TITLE and URL extra keys; the URL values are relative
			// page paths ending in ? or &, passed as written.
			startActivity(new Intent(RedPacketActivity.this, IBrowser.class)
			.putExtra("TITLE", getString(R.string.lqjl))
			.putExtra("URL", "zdlq_list.html?id=1&"));
			break;
		case R.id.imagebutton1_3:
			// This button opens OfflineCharge instead of IBrowser, with the same two extra keys.
			startActivity(new Intent(RedPacketActivity.this, OfflineCharge.class)
			.putExtra("TITLE", getString(R.string.xxcz))
			.putExtra("URL", "yh_lq_xxcz_1_0.html?"));
			break;
		case R.id.imagebutton2_2:
			startActivity(new Intent(RedPacketActivity.this, IBrowser.class)
			.putExtra("TITLE", getString(R.string.jfjl))
			.putExtra("URL", "zdjf_list.html?id=1&"));
			break;
		// Taps on any other view id are ignored.
		default:
			break;
		}
	}
	
	
}
