/*
 * Posts one system notification per pushed Msg through a lazily created shared instance.
 * getInstance creates the instance once, and init caches the NotificationManager and a single
 * NotificationCompat.Builder that every call reuses. showNotification raises notificationId and
 * builds a tap intent that carries the Msg. It wraps that intent in a PendingIntent, using the id
 * as the request code, and posts the built notification under the same id.
 */
package com.selnovia.wanyemarket.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import org.cj.util.AppUtils;

public class PushNotifier {

	/**
	 * Created on the first getInstance call and kept together with that call's context; contexts
	 * passed on later calls are ignored.
	 */
	static PushNotifier instance;
	Context context;
	NotificationManager manager;
	NotificationCompat.Builder builder;
	/**
	 * Incremented before use, so the first notification gets id 2, the next 3, and so on.
	 */
	int notificationId = 1;

	private PushNotifier() {}

	private PushNotifier(Context context) {
		init(context);
	}

	public static PushNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotifier(context);
		}
		return instance;
	}

	void init(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context);
	}

	public void showNotification(Msg msg) {

		
		// A fresh id per call keeps notifications separate and gives each PendingIntent its own
		// request code, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
		notificationId++;
		Intent intent = null;
		
		Order order=new Order();
	
		if (msg != null) {
			switch (msg.getType()) {
			case 1:
				intent = new Intent(context, AYMessage.class);
				break;
			case 2:
				intent = new Intent(context, IBrowser.class)
						.putExtra("TITLE", context.getResources().getString(R.string.msg_detail))
						.putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&");
				break;
			case 3:
				MyApplication.getInstance().getLogger().log("msg -- " + msg);
				order.setId(msg.getId());
				order.setStatus(msg.getStatus());
				intent = new Intent(context, OrderDetail.class).putExtra(Order.class.getSimpleName(), order);
				break;
			case 4:
				Complain complain=new Complain();
				complain.setId(msg.getId());
				complain.setStatus(msg.getStatus());
				intent = new Intent(context, ComplainDetail.class).putExtra(Complain.class.getName(), complain);
				break;
			case 5:
				intent = new Intent(context, Identity.class);
				break;
			}
		}
		
		// Opens Main when the app is already running, otherwise starts from Loading
		intent = new Intent(context,AppUtils.isAppRunning(context, context.getPackageName()) ?  Main.class : Loading.class)
				.putExtra(Msg.class.getSimpleName(), msg);

		// The Msg travels under Msg's simple class name here, while PushMessageHandler's broadcast
		// uses the full name, so each reader must use the matching key.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// An empty title falls back to the app name. Auto-cancel removes the notification when it
		// is tapped, and DEFAULT_ALL applies the default sound, vibration and lights.
		builder.setContentTitle(msg.getTitle().equals("") ?context.getResources().getString(R.string.app_name):msg.getTitle())
				.setContentText(msg.getContent()).setContentIntent(pendingIntent).setAutoCancel(true)
				.setTicker(Html.fromHtml(context.getResources().getString(R.string.app_name)+"-"+msg.getTitle())).setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.mipmap.ic_launcher);

		// The builder is shared across calls, so each field it carries is the one set on this call
		// or left from an earlier one.
		Notification notification = builder.build();
		manager.notify(null, notificationId, notification);
	}

}
