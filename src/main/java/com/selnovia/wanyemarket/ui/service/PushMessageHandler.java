/*
 * Turns a JSON push message into a Msg, then shows it as a system notification and broadcasts it
 * inside the app. handlePush builds the Msg and calls broadcastMessage, which hands it first to
 * PushNotifier and then to LocalBroadcastManager.
 */
package com.selnovia.wanyemarket.ui.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selnovia.wanyemarket.bean.Msg;

import org.cj.MyApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

	public static void handlePush(final String message, Context context) {
		
		MyApplication.getInstance().getLogger().log("推送内容：" + message);
		
		try {
			JSONObject json = new JSONObject(message);
			
			// type, title and content are required: if one is missing, a JSONException is thrown,
			// caught and logged, and nothing is shown. status defaults to 0.
			int type = json.getInt("type");
			int status = 0;
			if (json.has("status")) {
				status = json.getInt("status");
			}

			Msg msg = new Msg();
			msg.setType(type);
			msg.setStatus(status);
			msg.setTitle(json.getString("title"));
			msg.setContent(json.getString("content"));
			
			if (json.has("date")) {
				msg.setDate(json.getString("date"));
			}
			if (json.has("id")) {
				msg.setId(json.getString("id"));
			}

			// For types 4, 5 and 9, an ext object overrides id and sets status 2; for example,
			// {"type":5,"id":"a","ext":{"id":"b"}} yields id b and status 2.
			switch (type) {

			case 4:
				if (json.has("ext")) {
					JSONObject ext = json.getJSONObject("ext");
					msg.setStatus(2);
					msg.setId(ext.getString("id"));
				}
				break;
			case 5:
			case 9:
				if (json.has("ext")) {
					JSONObject ext = json.getJSONObject("ext");
					msg.setStatus(2);
					msg.setId(ext.getString("id"));
				}
				break;
			default:
				break;

			}

			msg.setFlag("0");
			broadcastMessage(context, "", msg);
		} catch (JSONException ex) {
			MyApplication.getInstance().getLogger().log(ex);
		}
	}

	static void broadcastMessage(Context context, String action, Msg msg) {
		
		PushNotifier.getInstance(context).showNotification(msg);
		
		// Listeners must register with LocalBroadcastManager for this action and read the Msg
		// under Msg's full class name.
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent("com.selnovia.market.xmf.push.notice").putExtra(Msg.class.getName(),
						msg));
	}

	public static boolean isBlank(String s) {
		if (s == null || s.length() == 0) {
			return true;
		}
		s = s.trim();
		return (s.length() == 0);
	}

}
