/*
 * Chat screen that only sets its layout and back navigation, and clears the static instance
 * reference when the activity is destroyed.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

public class Chat extends Base {

	public static Chat instance;

	String chatTarget;
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_chat;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

}
