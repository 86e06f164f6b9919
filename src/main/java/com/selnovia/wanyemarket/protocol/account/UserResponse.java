/*
 * Lets LoginResponse read the ids first, then builds a User from them plus the root's tel, name
 * and shop_id attributes.
 */
package com.selnovia.wanyemarket.protocol.account;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.User;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply to a login: the user as LoginResponse reads it (ids and the session id), with phone, name
 * and the id of the user's shop ("" when the user has none).
 */
public class UserResponse extends LoginResponse {
	User user = new User();

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		// userId and myimId are filled by the super.parse call above, so these lines must stay
		// after it.
		user.setId(userId);
		user.setMyim_id(myimId);
		user.setTel(element.getAttribute("tel"));
		user.setName(element.getAttribute("name"));
		Shop shop = new Shop();
		// The Shop holds only its id; no other shop field is filled here.
		shop.setId(element.getAttribute("shop_id"));
		user.setShop(shop);
	}

	public User getUser() {
		return user;
	}
}
