/*
 * Thin wrappers that pass a tag and message to Android's debug, warning and error logs.
 */
package com.unionpay.mpay.utils;

import android.util.Log;

public final class LogUtil {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
