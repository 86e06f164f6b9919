/*
 * Collects payment for the order passed in the launching intent. The user can split the total
 * between their change balance and either Alipay or WeChat. Account info loaded at start fills in
 * the balance and the split. The pay button requests prepay data once, then pay() routes on the
 * amount still owed: to an external SDK, to a six-digit password dialog for balance-only payment,
 * or straight to the success screen. Every outcome reaches onPayResult. Its RESULT_OK step
 * notifies the server, and that reply leads to a two-second wait and then the success screen.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.net.request.account.AccountInfoRequest;
import com.selnovia.wanyemarket.net.request.account.PrepayRequest;
import com.selnovia.wanyemarket.net.request.finance.BalanceRequest;
import com.selnovia.wanyemarket.request.order.OrderBuyNoticeRequest;
import com.selnovia.wanyemarket.protocol.account.PrepayResponse;
import com.selnovia.wanyemarket.protocol.finance.BalanceResponse;
import com.selnovia.wanyemarket.net.response.order.OrderBuyNoticeResponse;
import com.selnovia.wanyemarket.goodparser.AccountParser;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.pay.util.AppConstants;
import com.selnovia.wanyemarket.pay.util.PayResult;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.wallet.KeyboardEnum;
import com.selnovia.wanyemarket.ui.me.wallet.VertifyTel;
import com.selnovia.wanyemarket.utils.MoneyUtils;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.HintDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.security.PasswordDigest;

/**
 * 订单支付页面
 */
public class OrderPay extends Base implements View.OnClickListener {

	/**
	 * RESULT_OK makes onPayResult notify the server, and RESULT_CHECK shows a wait and then
	 * confirms. Other steps, such as the 3 used for cancel or failure, only re-enable the pay
	 * button.
	 */
	private static final int RESULT_OK = 1, RESULT_CHECK = 2;
	/**
	 * Shown in each password box that holds a typed digit.
	 */
	private static final String MASK_CHAR = "●";
	// 支付类型: 1:支付宝 2:微信
	int payType = 0;

	TextView orderIdView, totalPriceView, balanceHintView, balanceAmountView, hintView;

	private CheckBox alipayCheck, wechatCheck, balanceCheck;

	/**
	 * Set from the prepay response and sent back in OrderBuyNoticeRequest.
	 */
	private String tradeNo;// 商城交易流水号
	/**
	 * Amount still owed after the balance share is taken off; pay() branches on whether it is
	 * above zero.
	 */
	private float remainingPay;

	// 微信支付信息
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId);

	/**
	 * Replaced in setupLayout by the Order from the intent extras.
	 */
	Order order = new Order();

	/**
	 * Digits typed in the password dialog. onKeyboardInput caps them at six; a dismiss or a wrong
	 * password clears them.
	 */
	private ArrayList<String> pwdDigits = new ArrayList<String>();

	/**
	 * updateBalancePay and the pay button read getLqye() from its account, so they rely on the
	 * AccountInfoRequest response having replaced this default.
	 */
	private AccountInfo accountInfo = new AccountInfo();

	Dialog payPwdDialog;
	View payPwdView;
	TextView pwdBox1, pwdBox2, pwdBox3, pwdBox4, pwdBox5, pwdBox6;
	Drawable alipayIcon, wechatIcon;

	/**
	 * The two order-info strings come from the prepay response; once either is non-empty, later
	 * taps on pay reuse them instead of requesting again. balanceUsed stays a decimal string
	 * because PrepayRequest sends it as is.
	 */
	String payPassword, alipayOrderInfo, wechatOrderInfo, goodsName = "", balanceUsed = "0.00";// 服务器返回的支付信息，请求支付使用.
	/**
	 * Filled from the BalanceRequest response.
	 */
	String balance;// 余额

	@Override
	@SuppressLint({ "ResourceAsColor", "StringFormatMatches" })
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);

		setBackNavigation();
		setTitle(R.string.pay_online);

		// setCompoundDrawables draws with the drawable's own bounds, so each icon gets its
		// intrinsic size here before use.
		alipayIcon = getResources().getDrawable(R.drawable.pi);
		alipayIcon.setBounds(0, 0, alipayIcon.getIntrinsicWidth(), alipayIcon.getIntrinsicHeight());
		wechatIcon = getResources().getDrawable(R.drawable.ling);
		wechatIcon.setBounds(0, 0, wechatIcon.getIntrinsicWidth(), wechatIcon.getIntrinsicHeight());

		// 将该app注册到微信
		boolean isRig = wxApi.registerApp(AppConstants.wechatAppId);
		MyApplication.getInstance().getLogger().log("isRig =" + isRig);

		// The Order must arrive as an extra keyed by its simple class name; missing extras throw
		// here.
		order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());

		// Keeps at most the first 10 characters, e.g. a 12-character name keeps 10.
		if (order.getGood().getName().length() > 10) {
			goodsName = order.getGood().getName().substring(0, 10);
		} else {
			goodsName = order.getGood().getName();
		}

		orderIdView = (TextView) findViewById(R.id.textView1);
		totalPriceView = (TextView) findViewById(R.id.textView2);
		balanceHintView = (TextView) findViewById(R.id.textView3);
		balanceAmountView = (TextView) findViewById(R.id.textView4);
		hintView = (TextView) findViewById(R.id.textView5);

		alipayCheck = (CheckBox) findViewById(R.id.checkBox1);
		wechatCheck = (CheckBox) findViewById(R.id.checkBox2);
		balanceCheck = (CheckBox) findViewById(R.id.checkBox3);

		orderIdView.setText(order.getOrder_id());
		totalPriceView.setText(Html.fromHtml(
				getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(order.getTotal_price()))), null,
				new TagStyleHandler(0.7f)));

		// buy_way "1" shows the Alipay icon; any other value shows the WeChat icon.
		totalPriceView.setCompoundDrawables(order.getBuy_way().equals("1") ? alipayIcon : wechatIcon, null, null, null);

		// 0元物品不需要支付
		if (Float.parseFloat(order.getTotal_price()) == 0) {
			// Hides the Alipay and WeChat rows, so only the balance row is left for a zero total.
			findViewById(R.id.layout_1).setVisibility(View.GONE);
			findViewById(R.id.layout_2).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}

		// These two views are hidden whatever the price.
		findViewById(R.id.layout_4).setVisibility(View.GONE);
		findViewById(R.id.line1).setVisibility(View.GONE);

		// WeChat results come back as a broadcast with this action; onDestroy unregisters the
		// receiver.
		IntentFilter intentFilter = new IntentFilter("com.zdtx.action");// 广播，返回支付结果
		registerReceiver(payResultReceiver, intentFilter);

		findViewById(R.id.button_1).setOnClickListener(this);

		// 初始化支付密码对话框
		initPwdDialog();

		// The response replaces accountInfo, shows the balance and computes the split.
		sendRequest(new AccountInfoRequest(), -1);

		// A row tap toggles its checkbox. Checking one method unchecks the other and sets payType.
		// Unchecking leaves payType at its last value.
		findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alipayCheck.toggle();
				if (alipayCheck.isChecked()) {
					wechatCheck.setChecked(false);
					payType = 1;
				}
			}
		});
		findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatCheck.toggle();
				if (wechatCheck.isChecked()) {
					alipayCheck.setChecked(false);
					payType = 2;
				}
			}
		});
		findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				balanceCheck.toggle();
			}
		});

		// Every change of the balance checkbox recomputes balanceUsed and remainingPay.
		balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateBalancePay(isChecked);
			}
		});
	}

	/**
	 * Splits the total between balance and an external method and shows what is left. Total 50.00
	 * with balance 20.00 gives balanceUsed "20.00" and remainingPay 30.0. Balance 80.00 gives
	 * remainingPay 0 and balanceUsed "50.00".
	 */
	private void updateBalancePay(boolean isChecked) {
		if (isChecked) {
			float balanceSum = Float.parseFloat(accountInfo.getAccount().getLqye());// 零钱余额

			remainingPay = Float.parseFloat(order.getTotal_price());
			if (remainingPay > balanceSum) {
				balanceUsed = accountInfo.getAccount().getLqye();
				// Subtracts with MoneyUtils on the two decimal strings, then narrows the result to
				// float.
				remainingPay = (float) MoneyUtils.subtract(order.getTotal_price(), balanceUsed);
			} else {
				remainingPay = 0;
				balanceUsed = order.getTotal_price();
			}
			((TextView) findViewById(R.id.textView0))
					.setText(Html.fromHtml(getString(R.string.need_pay_1_s, UiConstants.priceFormat.format(remainingPay))));
		} else {
			// Without balance the whole total is owed externally.
			balanceUsed = "0.00";
			remainingPay = Float.parseFloat(order.getTotal_price());
			((TextView) findViewById(R.id.textView0)).setText(Html.fromHtml(getString(R.string.need_pay_1_s, remainingPay)));
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_order_pay;
	}

	@Override
	protected void onBack() {
		// Leaves only when the user confirms; a cancel stays on the page.
		new ConfirmDialog(this, "放弃付款？", new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm(boolean confirm, Bundle extra) {
				if (confirm) {
					finish();
				}
			}
		}, true).show();
	}

	@Override
	public void onBackPressed() {
		// The hardware back key asks the same question as the toolbar back.
		onBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:

			// Repeats the split from updateBalancePay so the amounts match the checkbox at the
			// moment of the tap.
			if (balanceCheck.isChecked()) {
				float balanceSum = Float.parseFloat(accountInfo.getAccount().getLqye());// 零钱余额

				remainingPay = Float.parseFloat(order.getTotal_price());
				if (remainingPay > balanceSum) {
					balanceUsed = accountInfo.getAccount().getLqye();
					remainingPay = (float) MoneyUtils.subtract(order.getTotal_price(), balanceUsed);
					// payType 0 means no external method was ever picked, yet the balance does not
					// cover the total.
					if (payType == 0) {
						showToast(getString(R.string.NEED_OTHER_PAY));
						return;
					}
				} else {
					remainingPay = 0;
					balanceUsed = order.getTotal_price();
				}
			} else {
				// With the balance unchecked, Alipay or WeChat must be checked.
				if (!alipayCheck.isChecked() && !wechatCheck.isChecked() && !balanceCheck.isChecked()) {
					showToast(getString(R.string.NEED_PAY_TYPE));
					return;
				}
			}

			// Prepay data from an earlier tap is reused. Otherwise the server gets the order id,
			// total, payType, balance share and user id, and its reply calls pay().
			if (!TextUtils.isEmpty(wechatOrderInfo) || !TextUtils.isEmpty(alipayOrderInfo)) {
				pay();
			} else {
				sendRequest(new PrepayRequest(order.getId(), order.getTotal_price(), String.valueOf(payType), balanceUsed,
						getUserId()), 0);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Step last passed to onPayResult; read when the purchase notice reply arrives.
	 */
	int payStep;

	@Override
	public void onResponse(HttpRequest request, String response) throws Exception {
		super.onResponse(request, response);

		if (request instanceof OrderBuyNoticeRequest) {
			OrderBuyNoticeResponse resp = new OrderBuyNoticeResponse();
			resp.parse(response);

			// Only a notice sent for RESULT_OK moves on to the waiting step.
			switch (payStep) {
			case RESULT_OK:// 支付成功
				onPayResult(RESULT_CHECK);
				break;
			default:
				break;
			}
		} else if (request instanceof BalanceRequest) {
			final BalanceResponse res = new BalanceResponse();
			res.parse(response);

			// Kept for comparison with the digest of the typed password in refreshPwdBoxes.
			payPassword = res.getPayPassword();
			balance = res.getBalanceSum();

			// Both branches set payType to 1. When the balance is below the total, layout_0 is
			// disabled and the shortfall text is shown.
			if (Float.parseFloat(balance) >= Float.parseFloat(order.getTotal_price())) {
				payType = 1;
				((TextView) findViewById(R.id.textView3))
						.setText(Html.fromHtml(getString(R.string.bt_my_balance, res.getBalanceSum())));
			} else {
				payType = 1;
				((TextView) findViewById(R.id.textView4)).setTextColor(getResources().getColor(R.color.black_lght));
				findViewById(R.id.layout_0).setEnabled(false);
				((TextView) findViewById(R.id.textView3))
						.setText(getResources().getString(R.string.tx_balance_not_enough, res.getBalanceSum()));
			}
		} else if (request instanceof AccountInfoRequest) {
			AccountParser parser = new AccountParser();
			parser.parse(response);
			accountInfo = parser.getAccountInfo();
			// Shows the balance, then computes the split as if the balance were used, without
			// touching balanceCheck.
			balanceAmountView.setText(UiConstants.priceFormat.format(Float.parseFloat(accountInfo.getAccount().getLqye())));
			updateBalancePay(true);
		} else if (request instanceof PrepayRequest) {
			PrepayResponse prepayResponse = new PrepayResponse();
			prepayResponse.parse(response);

			// The server's total price replaces remainingPay, so pay() routes on the server's
			// figure.
			remainingPay = Float.parseFloat(prepayResponse.getTotalPrice());
			// preId carries the WeChat order info and text carries the Alipay order info.
			wechatOrderInfo = prepayResponse.getPreId();
			tradeNo = prepayResponse.getOrderId();
			alipayOrderInfo = prepayResponse.getText();

			pay();
		}
	}

	/**
	 * Routes on what is still owed. An external amount goes to the chosen SDK; a balance-only
	 * amount goes to the password dialog; zero of both goes straight to confirmation.
	 */
	private void pay() {
		if (remainingPay > 0) {
			if (payType == 1) {
				// Without Alipay order info only a hint is shown and no payment starts.
				if (TextUtils.isEmpty(alipayOrderInfo)) {
					new HintDialog(this, getString(R.string.ALIPAY_NOT_SUPPORT), null, R.string.bt_sure).show();
				} else {
					PayManager.getInstance().pay(1, this, alipayOrderInfo, payHandler);
				}
			} else if (payType == 2) {
				if (TextUtils.isEmpty(wechatOrderInfo) || TextUtils.isEmpty(AppConstants.wechatAppId)) {
					new HintDialog(this, getString(R.string.WPAY_NOT_SUPPORT), null, R.string.bt_sure).show();
				} else {
					// Compares the API level reported by the WeChat SDK with a minimum; the
					// installation check runs before this result is used.
					boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
					if (!isAppInstalled("com.tencent.mm")) {
						showToastRes(R.string.share_no_wx_component_);
					} else if (!isPaySupported) {
						showToastRes(R.string.share_no_wx_sdkint_);
					} else {
						PayManager.getInstance().pay(2, this, wechatOrderInfo, payHandler);
					}
				}
			}
		} else if (Float.parseFloat(balanceUsed) > 0) {
			// 零钱支付：取支付密码并弹出密码框，密码正确后通知服务器
			sendRequest(new BalanceRequest(), -1);
			// The dialog opens at once. payPassword, needed for the check in refreshPwdBoxes, is
			// filled only when the BalanceRequest reply arrives.
			payPwdDialog.show();
		} else {
			// Reached when neither an external amount nor a balance share is due.
			goToConfirm();
		}
	}

	/**
	 * 直接跳转至下单成功页
	 */
	private void goToConfirm() {
		// Builds the payment label stored on the order. For example, balanceUsed "20.00",
		// remainingPay 30 and payType 2 give "微信+零钱"; balanceUsed "0.00" and payType 1 give "支付宝".
		String payWay;
		if (Float.parseFloat(balanceUsed) != 0) {// 零钱使用
			if (remainingPay > 0) {
				if (payType == 1) {
					payWay = "支付宝+零钱";
				} else {
					payWay = "微信+零钱";
				}
			} else {
				payWay = "零钱";
			}
		} else {
			if (payType == 1) {
				payWay = "支付宝";
			} else {
				payWay = "微信";
			}
		}
		payWay = payWay.startsWith("+") ? payWay.substring(1, payWay.length()) : payWay;
		order.setPs_type(payWay);
		// Passes on the caller's EXTRA flag and the order, then finishes so back does not return
		// here.
		startActivity(new Intent(this, OrderConfirmSuc.class).putExtra("EXTRA", getIntent().getBooleanExtra("EXTRA", false))
				.putExtra(Order.class.getName(), order));
		finish();
	}

	/**
	 * 广播接收支付结果
	 */
	BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Code 22 counts as success. Codes 2 (cancel) and 3 (failure) go to step 3, which only
			// re-enables the button; other codes are ignored.
			if (intent.getExtras().getInt("data") == 22) {
				showToast("微信支付成功");
				onPayResult(RESULT_OK);
			} else if (intent.getExtras().getInt("data") == 2) {
				showToast("取消支付");
				onPayResult(3);
			} else if (intent.getExtras().getInt("data") == 3) {
				showToast("微信支付失败");
				onPayResult(3);
			}
		}
	};

	/**
	 * 支付结果处理
	 */
	private Handler payHandler = new Handler() {
		// what 1 carries the raw Alipay result string; what 2 only shows its text in a toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {// 支付宝SDK异步通知消息
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.resultStatus;

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					onPayResult(RESULT_OK);
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(OrderPay.this, "支付失败", Toast.LENGTH_SHORT).show();
						// Step 3 only re-enables the pay button.
						onPayResult(3);
					}
				}
				break;
			}
			case 2: {
				Toast.makeText(OrderPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in setupLayout.
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the pay button when the user comes back from an external payment app.
		findViewById(R.id.button_1).setEnabled(true);
	}

	/**
	 * 处理支付结果
	 */
	public void onPayResult(int payStep) {
		// Every step, including failure, sets result code 5 for the caller.
		setResult(5);
		findViewById(R.id.button_1).setEnabled(true);
		this.payStep = payStep;
		switch (payStep) {
		case RESULT_OK:// 通知服务器平台，支付成功
			// Sends the prepay trade number, total, payType and order id. The reply comes back
			// through onResponse with payStep still RESULT_OK.
			sendRequest(new OrderBuyNoticeRequest(payStep, tradeNo, order.getTotal_price(), payType, order.getId()), -1);

			break;
		case RESULT_CHECK:

			// Reached after the server acknowledges: waits 2000 ms with progress showing, then
			// opens the success screen.
			showProgress(R.string.HINT_PAY_RESULT_WAIT);
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					dismissProgress();
					goToConfirm();
				}
			};
			handler.sendEmptyMessageDelayed(0, 2000L);

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the password sheet once; pay() only shows it.
	 */
	public void initPwdDialog() {
		payPwdView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pwd, null);
		payPwdDialog = new Dialog(this, R.style.dialog);
		payPwdDialog.setContentView(payPwdView);
		payPwdDialog.setCanceledOnTouchOutside(true);

		Window window = payPwdDialog.getWindow();
		window.setWindowAnimations(R.style.main_right_animstyle); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		// A y offset of the full screen height pushes the sheet to the bottom edge.
		lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		lp.width = AppConfig.getInstance().getScreenWidth(); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		payPwdDialog.onWindowAttributesChanged(lp);
		payPwdDialog.setCanceledOnTouchOutside(true); // 外部点击取消

		// Every key uses a PwdKeyboardListener, which tells keys apart by view id.
		payPwdView.findViewById(R.id.button1).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.textView2).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_del).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_zero).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_one).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_two).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_three).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_four).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_five).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_sex).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_seven).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_eight).setOnClickListener(new PwdKeyboardListener());
		payPwdView.findViewById(R.id.pay_keyboard_nine).setOnClickListener(new PwdKeyboardListener());

		pwdBox1 = (TextView) payPwdView.findViewById(R.id.pay_box1);
		pwdBox2 = (TextView) payPwdView.findViewById(R.id.pay_box2);
		pwdBox3 = (TextView) payPwdView.findViewById(R.id.pay_box3);
		pwdBox4 = (TextView) payPwdView.findViewById(R.id.pay_box4);
		pwdBox5 = (TextView) payPwdView.findViewById(R.id.pay_box5);
		pwdBox6 = (TextView) payPwdView.findViewById(R.id.pay_box6);

		// Any dismiss, by cancel, an outside tap or success, clears the digits and re-enables the
		// pay button.
		payPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pwdDigits.clear();
				refreshPwdBoxes();

				findViewById(R.id.button_1).setEnabled(true);
			}
		});
	}

	/**
	 * Maps each key id to a KeyboardEnum value, and handles cancel and forgot-password.
	 */
	class PwdKeyboardListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:// 取消
				payPwdDialog.dismiss();

				break;
			case R.id.textView2:// 忘记密码
				Intent forgetIntent = new Intent(OrderPay.this, VertifyTel.class);
				// Action 204 tells VertifyTel which flow to run.
				forgetIntent.putExtra("action", 204);
				startActivity(forgetIntent);

				break;
			case R.id.pay_keyboard_one:
				onKeyboardInput(KeyboardEnum.one);

				break;
			case R.id.pay_keyboard_two:
				onKeyboardInput(KeyboardEnum.two);

				break;
			case R.id.pay_keyboard_three:
				onKeyboardInput(KeyboardEnum.three);

				break;
			case R.id.pay_keyboard_four:
				onKeyboardInput(KeyboardEnum.four);

				break;
			case R.id.pay_keyboard_five:
				onKeyboardInput(KeyboardEnum.five);

				break;
			case R.id.pay_keyboard_sex:
				onKeyboardInput(KeyboardEnum.sex);

				break;
			case R.id.pay_keyboard_seven:
				onKeyboardInput(KeyboardEnum.seven);

				break;
			case R.id.pay_keyboard_eight:
				onKeyboardInput(KeyboardEnum.eight);

				break;
			case R.id.pay_keyboard_nine:
				onKeyboardInput(KeyboardEnum.nine);

				break;
			case R.id.pay_keyboard_zero:
				onKeyboardInput(KeyboardEnum.zero);

				break;
			case R.id.pay_keyboard_del:
				onKeyboardInput(KeyboardEnum.del);

				break;
			}
		}
	}

	/**
	 * Adds are ignored once six digits exist, and deletes are ignored when none exist, so the list
	 * stays between 0 and 6.
	 */
	private void onKeyboardInput(KeyboardEnum keyboard) {
		if (keyboard.getType() == KeyboardEnum.ActionEnum.add) {
			if (pwdDigits.size() < 6) {
				pwdDigits.add(keyboard.getValue());
				refreshPwdBoxes();
			}
		} else if (keyboard.getType() == KeyboardEnum.ActionEnum.delete) {
			if (pwdDigits.size() > 0) {
				pwdDigits.remove(pwdDigits.size() - 1);
				refreshPwdBoxes();
			}
		}
	}

	/**
	 * Masks the first n boxes for n typed digits. At six it schedules the password check.
	 */
	private void refreshPwdBoxes() {
		if (pwdDigits.size() == 0) {
			pwdBox1.setText("");
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 1) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 2) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 3) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 4) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 5) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText("");
		} else if (pwdDigits.size() == 6) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText(MASK_CHAR);

			// The check runs 300 ms later: it joins the digits, digests the string and compares it
			// with payPassword from BalanceRequest.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					String tmp = "";
					for (int i = 0; i < pwdDigits.size(); i++) {
						tmp += pwdDigits.get(i);
					}
					String enPassword = ((PasswordDigest) null).digest(tmp);

					if (!enPassword.equals(payPassword)) {
						showToast("支付密码错误，请重新输入");

						// A wrong password empties the boxes so the user can type again.
						pwdDigits.clear();
						refreshPwdBoxes();
					} else {
						// Disabled before onPayResult, but the dismiss below runs the dismiss
						// listener, which enables it again.
						findViewById(R.id.button_1).setEnabled(false);

						// 密码正确
						onPayResult(RESULT_OK);
						payPwdDialog.dismiss();
					}
				}
			};
			handler.sendEmptyMessageDelayed(0, 300L);
		}
	}

	/**
	 * 判断应用是否已安装
	 * 
	 * @param packageName
	 *            完整包名
	 */
	boolean isAppInstalled(String packageName) {
		// getApplicationInfo throws NameNotFoundException when the package is not found, which is
		// read as not installed.
		boolean isAppInstalled = false;

		try {
			this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isAppInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isAppInstalled = false;
		}

		return isAppInstalled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A started screen that returns 5 makes this one pass 5 on and close.
		if (resultCode == 5) {
			setResult(5);
			finish();
		}
	}
}
