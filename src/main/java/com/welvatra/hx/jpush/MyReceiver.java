/*
 * Receives JPush broadcasts and reacts by action. Registration, unregistration and custom messages
 * are only logged. For a received notification, its extra JSON is parsed into a message and saved
 * to the local message store. An opened notification launches either the startup screen or the
 * main screen. printBundle only formats the extras for logging, and saveNotification is reached
 * only from the notification-received branch.
 */
package com.welvatra.hx.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welvatra.hx.HaoXinProjectActivity;
import com.welvatra.hx.common.AuthorizeManager;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.haoxin.bean.HaoXinMsgBean;
import com.welvatra.hx.haoxin.db.HaoXinGroupDb;
import com.welvatra.hx.login.activity.StartupActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			saveNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

			// 未登录或未获授权时打开启动页，否则打开主页
			if("".equals(Constants.userId) || !new AuthorizeManager(context).isAuth()) {
				intent.setClass(context, StartupActivity.class);
			} else {
				intent.setClass(context, HaoXinProjectActivity.class);
				intent.putExtras(bundle);
			}
 		   	// NEW_TASK is needed because a receiver's context is not an activity.
 		   	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	       	context.startActivity(intent);
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// The notification id is stored as an int, so it is read with getInt; every other
				// key is read as a string.
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 解析通知附加信息并保存到本地消息库
	private void saveNotification(Context context, Bundle bundle) {
		Log.d("-------------", "------------------------------------");
        HaoXinGroupDb db = new HaoXinGroupDb(context);

        String info = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String[] infoArray;
        try {

			// Throws, and so returns without saving, if the extras are not JSON or have no
			// messageAppType.
			JSONObject infoObject = new JSONObject(info);
			if (infoObject.getString("messageAppType").trim().equals("announcement_del")) {
				Log.d("-------------","-----------------"+infoObject.getString("messageAppType"));
				return;
			}
			// optString yields an empty string when info is missing, which splits into one empty
			// piece and leaves a message with an empty title.
			info = infoObject.optString("info");
			infoArray = info.split(",");
		} catch (Exception e) {
		    Log.d(TAG, "Unexpected: extras is not a valid json", e);
		    return;
		}
		
		List<HaoXinMsgBean> list = new ArrayList<HaoXinMsgBean>();
		HaoXinMsgBean msg = new HaoXinMsgBean();
		// Each comma-separated piece keeps the text after its first colon, chosen by position: 0
		// title, 1 app type, 2 object, 3 create time, 4 object name, 5 id; later pieces are
		// ignored. For example, "title:Hi,type:notice" gives title "Hi" and app type "notice". A
		// piece with no colon is kept whole, since indexOf gives -1 and the substring starts at 0.
		for (int i = 0; i < infoArray.length; i++) {
			if (i == 0) {
				msg.setMessageTitle(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			} else if (i == 1) {
				msg.setMessageAppType(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			} else if (i == 2) {
				msg.setMessageObj(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			} else if (i == 3) {
				msg.setMessageCreateTime(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			} else if (i == 4) {
				msg.setMessageObjName(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			} else if (i == 5) {
				msg.setMessageId(infoArray[i].substring(infoArray[i].indexOf(":") + 1, infoArray[i].length()));
			}
		}
		// A messageBomb notice clears the local data through resetData instead of being stored
		// itself.
		if ("messageBomb".equals(msg.getMessageAppType())) {
			db.resetData();
		} else {
			list.add(msg);
			db.insertNewMsg(list);
		}
		
	}

}
