/*
 * Sends a tagged message to Android's debug log.
 */
package com.unionpay.uppay.util;

import android.util.Log;

public final class UpLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
