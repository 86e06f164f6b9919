/*
 * Starts an Alipay or WeChat Pay payment from one entry point: pay picks an inner helper by type,
 * and each helper reports back through the caller's Handler. The Alipay path runs the blocking
 * PayTask on a new thread and posts its result string. The WeChat path checks that the app is
 * installed and recent enough, then signs and sends a PayReq, and it posts only the negative error
 * codes. The singleton keeps the Alipay handler in a shared field, so a later Alipay call replaces
 * an earlier one's handler.
 */
package com.selnovia.wanyemarket.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.selnovia.wanyemarket.pay.util.AppConstants;
import com.selnovia.wanyemarket.pay.util.CryptoUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付宝与微信支付的管理类
 *
 */
public class PayManager {
	public static final int TYPE_ALIPAY = 0x1;
	public static final int TYPE_WECHAT = 0x2;
	public static final int TYPE_UNKNOWN = 0x3;
	private static final int WECHAT_API_KEY = 0x1;
	private static final int RESERVED_CODE = 0x02;

	public static final int ERROR_WECHAT_NOT_INSTALLED = -10;
	public static final int ERROR_WECHAT_VERSION_LOW = -11;
	private Handler handler;
	static PayManager INSTANCE = new PayManager();

	private PayManager() {

	}

	public static PayManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new PayManager();

		return INSTANCE;
	}

	/**
	 * Any other type, including TYPE_UNKNOWN, does nothing and sends no message.
	 */
	public void pay(int type, Context context, String orderInfo, Handler handler) {
		switch (type) {
		case TYPE_ALIPAY:
			new AliPay().pay(context, orderInfo, handler);
			break;
		case TYPE_WECHAT:
			new WeChatPay().pay(context, handler, orderInfo);
			break;
		default:
			break;
		}
	}

	boolean isAppInstalled(Context context, String packagename) {
		try {
			// getApplicationInfo throws NameNotFoundException for an absent package, which becomes
			// false.
			context.getPackageManager().getApplicationInfo(packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	class WeChatPay {
		Handler handler;
		String orderInfo;

		public void pay(Context context, Handler handler, String orderInfo) {
			this.context = context;
			this.handler = handler;
			this.orderInfo = orderInfo;

			// The API is created and registered before the checks, so the support-level query
			// below runs even when the app turns out to be missing.
			api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
			api.registerApp(AppConstants.WX_APP_ID);
			req = new PayReq();
			boolean isSuppotAPI = api.getWXAppSupportAPI() >= 0x22000001;
			if (!isAppInstalled(context, "com.tencent.mm"))
				this.handler.obtainMessage(ERROR_WECHAT_NOT_INSTALLED)
						.sendToTarget();
			else if (!isSuppotAPI)
				this.handler.obtainMessage(ERROR_WECHAT_VERSION_LOW)
						.sendToTarget();
			else {
				sendPayRequest();
			}
		}

		PayReq req;
		IWXAPI api;
		Context context;

		void sendPayRequest() {
			req.appId = AppConstants.WX_APP_ID;
			req.partnerId = AppConstants.WX_PARTNER_ID;
			req.prepayId = orderInfo;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = CryptoUtils.digest(String.valueOf(
					(new Random()).nextInt(10000)).getBytes());
			// Seconds since the epoch: 1234567890123 ms divided by 1000 gives "1234567890".
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams
					.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams
					.add(new BasicNameValuePair("timestamp", req.timeStamp));
			req.sign = buildSign(signParams);

			api.sendReq(req);

		}

		/**
		 * Joins name=value& in list order and then appends key=..., so the digested text runs
		 * appid=A&noncestr=...&timestamp=T&key=...; the caller adds the pairs alphabetically, and
		 * reordering them changes the signature.
		 */
		private String buildSign(List<NameValuePair> signList) {
			StringBuilder stringA = new StringBuilder();
			for (int i = 0; i < signList.size(); i++) {
				stringA.append(signList.get(i).getName() + '='
						+ signList.get(i).getValue() + '&');
			}
			stringA.append("key=" + AppConstants.WX_API_KEY);
			return CryptoUtils.digest(stringA.toString().getBytes());
		}
	}

	class AliPay {
		Context context;

		public void pay(Context context, String orderInfo, Handler handler) {
			PayManager.this.handler = handler;
			this.context = context;
			startPayTask(orderInfo);
		}

		void startPayTask(final String orderInfo) {
			// Runs off the calling thread because PayTask.pay blocks. The Context given to pay
			// must be an Activity, or the cast inside fails with ClassCastException on the worker
			// thread.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask对象
					PayTask alipay = new PayTask((Activity) context);
					// 调用pay方法
					String result = alipay.pay(orderInfo, true);
					// what is TYPE_ALIPAY and obj is the raw result string; the outer field is
					// read only when the task finishes, so the message goes to whichever handler
					// the latest Alipay call stored.
					PayManager.this.handler
							.obtainMessage(PayManager.TYPE_ALIPAY, result)
							.sendToTarget();
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}
}
