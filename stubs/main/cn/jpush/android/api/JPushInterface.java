// Stand-in for JPush's client interface (a push service that can't be had here): it keeps the init,
// alias and stopped state in memory and never connects or broadcasts. The constants are the intent
// action and extras that a notification broadcast carries.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean inited;

	private static boolean stopped;

	private static String alias;

	/** Starts push; this also resumes it after stopPush. */
	public static void init(Context context) {
		inited = true;
		stopped = false;
	}

	/** Sets the alias this device is pushed to. The callback (the app passes null) is not called. */
	public static void setAlias(Context context, String alias, Object callback) {
		JPushInterface.alias = alias;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static boolean isInited() {
		return inited;
	}
}
