/*
 * Lets the user withdraw an amount from the account figure shown on screen. Each resume requests
 * account info, and the reply stores accountInfo and puts its getKtx value in balanceText.
 * Pressing the button first asks the server for the withdraw status. That reply runs tryWithdraw,
 * which checks the typed amount against the stored accountInfo and only then sends a
 * WithdrawRequest. onResponse routes all three replies by request class, and the withdraw reply
 * shows a submitted message and closes the screen.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.protocol.request.wallet.AccountInfoRequest;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawRequest;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawStatusRequest;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.goodparser.AccountParser;
import com.selnovia.wanyemarket.protocol.account.WithdrawStatusParser;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

public class ExchangeRedPacket extends Base {

	private TextView balanceText;
	private EditText amountInput;
	/**
	 * Replaced by every account-info reply; tryWithdraw reads it as the upper limit for the typed
	 * amount.
	 */
	private AccountInfo accountInfo = new AccountInfo();
	/**
	 * Last status string returned by WithdrawStatusParser, passed straight into tryWithdraw.
	 */
	private String withdrawStatus;
	
	@Override
	public int getLayoutResId() {
		return R.layout.activity_exchange_red_packet;
	}
	
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		showTitle("兑换红包");
		
		balanceText = ((TextView)findViewById(R.id.textView1));	
		amountInput = ((EditText)findViewById(R.id.editText1));	
		
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Starts the check chain rather than withdrawing: the status reply decides in
				// tryWithdraw whether a WithdrawRequest is sent at all.
				sendRequest(new WithdrawStatusRequest(), -1);
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume so the balance is current whenever the screen comes back to
		// the front.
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
		if (request instanceof WithdrawStatusRequest) {
			WithdrawStatusParser parser = new WithdrawStatusParser();
			parser.parse(result);
			withdrawStatus = parser.getStatus();
			tryWithdraw(withdrawStatus);
		}
		if (request instanceof WithdrawRequest) {
			// If parsing throws, the exception leaves onResponse before the success message and
			// finish run, so the screen stays open.
			new ResultParser().parse(result);
			showResult(true, "申请已提交!");
			finish();
		}
	}

	/**
	 * Status "1" blocks with a toast, "0" validates the amount, and any other value does nothing.
	 * Example with a getKtx limit of "50": input "  " or "0" asks for an amount, "60" is over the
	 * limit, and "50" passes and is sent as the trimmed text.
	 */
	private void tryWithdraw(String withdrawStatus) {
		
		if (withdrawStatus.equals("1")) {
			showToast("您存在未处理的提现申请！");
		}else if (withdrawStatus.equals("0")) {
			
			if(TextUtils.isEmpty(amountInput.getText().toString().trim())||
					Float.parseFloat(amountInput.getText().toString().trim())<=0)
				showToast("请输入兑换金额！");
			
			else if (Float.valueOf(accountInfo.getAccount().getKtx())<Float.valueOf(amountInput.getText().toString().trim())) {
				showToast("已超过可兑换总额！");
			}
			else sendRequest(new WithdrawRequest(amountInput.getText().toString().trim()), -1);
		}
	}
	
	private void showAccount(AccountInfo accountInfo) {
		balanceText.setText(accountInfo.getAccount().getKtx());
	}
	
}
