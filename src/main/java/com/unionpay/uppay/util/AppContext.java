package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.PayRequest;

/**
 * Holds the one pay request of the process and the application context.
 */
public final class AppContext {
    private static PayRequest payRequest = null;
    private static Context appContext = null;

    public static synchronized PayRequest getPayRequest(Context context) {
        // Every call replaces the stored context, and getAppContext returns null before the first
        // call.
        appContext = context.getApplicationContext();
        if (payRequest == null) {
            payRequest = new PayRequest();
        }
        return payRequest;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
