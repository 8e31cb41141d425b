// Stand-in for the push SDK's JPushInterface (cn.jpush.android.api, an old Android push SDK that no registry
// here serves). There is no push service here: init only hands the app a registration id, and the alias is kept
// as the service would keep it. A push arrives the way the SDK delivers it, as a broadcast with one of the
// actions below and its extras, sent to the app's registered receiver (deliver does that for a caller that
// holds such a push, e.g. a test).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTER";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	private static String alias;

	/** Registers as the SDK does: the app's receiver gets the registration action with this install's id. */
	public static void init(Context context) {
		Bundle extras = new Bundle();
		extras.putString(EXTRA_REGISTRATION_ID, Integer.toHexString(context.getPackageName().hashCode()));
		deliver(context, ACTION_REGISTRATION_ID, extras);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
	}

	/** The alias last set, which the push service would address this device by. */
	public static String getAlias() {
		return alias;
	}

	/** Sends a push to this app's receiver as the SDK does: a broadcast with the action and its extras. */
	public static void deliver(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
