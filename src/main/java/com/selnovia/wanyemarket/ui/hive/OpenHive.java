/*
 * Lets the user apply to open a shop: a web page fills the top of the screen, and a form below it
 * takes a contact name, an 11-digit phone number and a shop type. The Shop passed in the intent,
 * or a new one, prefills the form and collects the choices. Submitting sends a UserFcktRequest. On
 * success the shop is marked status 2, given the returned id, stored on the cached user and handed
 * to AuthInfoCenter.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.UserFcktRequest;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.MyApplication;
import org.cj.util.Checker;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.webview.CustomWebView;

public class OpenHive extends Base implements RadioGroup.OnCheckedChangeListener {

	WebView webView;
	LinearLayout container;
	EditText nameEdit;
	EditText telEdit;

	/**
	 * Replaced in setupLayout by the intent's Shop when one is present.
	 */
	Shop shop = new Shop();

	@Override
	public int getLayoutResId() {
		return R.layout.activity_hive_open;
	}

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		showTitle(getString(R.string.spktsm));

		shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
		if (shop == null) {
			shop = new Shop();
		}

		webView = new CustomWebView(this);
		container = (LinearLayout) findViewById(R.id.container);

		nameEdit = (EditText) findViewById(R.id.editText1);
		telEdit = (EditText) findViewById(R.id.editText2);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Zero height with weight 1 makes the web view take the vertical space the form leaves,
		// and index 0 puts it above the form.
		p.height = 0;
		p.weight = 1;
		container.addView(webView, 0, p);
		webView.loadUrl(AppConfig.getInstance().getH5BaseUrl()
				+ "client/page/yh_fckt_1_0.html?sid="
				+ AppConfig.getInstance().getSessionId());
		nameEdit.setText(shop.getLxr());
		telEdit.setText(shop.getTel());
		((RadioGroup) findViewById(R.id.radioGroup1))
				.setOnCheckedChangeListener(this);
		// Type 0 is treated as unset and becomes 1, so radio1 starts checked. The listener is
		// attached first, so the check below also runs onCheckedChanged, which writes the same
		// type back.
		if (shop.getShopType() == 0) {
			shop.setShopType(1);
		}
		((RadioGroup) findViewById(R.id.radioGroup1)).check(shop.getShopType() == 1 ? R.id.radio1
				: R.id.radio2);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		container.removeView(webView);
		webView = null;
		super.onDestroy();
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.button:

			// Checks run in order and only the first failure is shown. The phone must be all
			// digits by Checker.isNumber and exactly 11 characters long, so a 10-digit or 12-digit
			// value is rejected.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				showToast(R.string.INPUT_NAME);
			} else if (TextUtils.isEmpty(telEdit.getText().toString())) {
				showToast(R.string.INPUT_TEL);
			} else if (!Checker.isNumber(telEdit.getText()
					.toString())
					|| telEdit.getText().toString()
							.length() != 11) {
				showToast(R.string.PHONE_NOT_RIGHT);
			} else {
				// Form values go into the shop only after validation passes, so a rejected attempt
				// leaves the shop unchanged.
				shop.setTel(telEdit.getText().toString());
				shop.setLxr(nameEdit.getText().toString());
				sendRequest(
						new UserFcktRequest(shop, getCountyId()),
						null, 0);
			}
			break;
		}
	}

	@Override
	public void onSuccess(HttpRequest request, String responseContent)
			throws Exception {
		super.onSuccess(request, responseContent);
		ResultParser parser = new ResultParser();
		parser.parse(responseContent);
		// The response is parsed only to read the new id; the status is set to 2 here on the
		// client.
		shop.setStatus(2);
		shop.setId(parser.getId());
		User user = getUser();
		user.setShop(shop);
		// Putting the user back under its class-name key makes the cached copy hold the updated
		// shop.
		MyApplication.getInstance().putCache(User.class.getName(), user);
		startActivity(new Intent(this, AuthInfoCenter.class).putExtra(
				Shop.class.getName(), shop));
	}

	@Override
	public void onFailure(HttpRequest request, Throwable error) {
		super.onFailure(request, error);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio2:
			shop.setShopType(2);
			break;

		case R.id.radio1:
			shop.setShopType(1);
			break;
		}
	}
}
