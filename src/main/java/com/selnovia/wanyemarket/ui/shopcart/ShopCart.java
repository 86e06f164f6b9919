/*
 * Hosts a ShopCartFragment inside a container activity and passes it the results of cart list,
 * update and delete requests that reach the activity, so the fragment's cart handling also runs on
 * this standalone screen.
 */
package com.selnovia.wanyemarket.ui.shopcart;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.order.CartDeleteRequest;
import com.selnovia.wanyemarket.request.order.CartListRequest;
import com.selnovia.wanyemarket.request.order.CartUpdateRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hivehome.ShopCartFragment;

import org.cj.http.protocol.HttpRequest;

public class ShopCart extends Base {
	ShopCartFragment cartFragment;

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		setContentView(R.layout.shopcart_container);
		cartFragment = new ShopCartFragment(true);
		getSupportFragmentManager().beginTransaction().add(R.id.container, cartFragment).commit();
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String rsp) throws Exception {
		super.onRequestSuccess(req, rsp);
		// All three cart request types go to the same fragment handler, after the base class has
		// seen the response. Other requests stop at the base class.
		if (req instanceof CartListRequest)
			cartFragment.onRequestSuccess(req, rsp);
		else if (req instanceof CartUpdateRequest)
			cartFragment.onRequestSuccess(req, rsp);
		else if (req instanceof CartDeleteRequest)
			cartFragment.onRequestSuccess(req, rsp);
	}

	@Override
	public void onRequestError(HttpRequest req, Throwable e) {
		super.onRequestError(req, e);
		// Only list failures are forwarded, and only once the fragment exists. Update and delete
		// failures are handled by the base class alone.
		if (req instanceof CartListRequest && cartFragment != null)
			cartFragment.onRequestError(req, e);
	}
}
