/*
 * Receives result maps, state codes and error codes from a swiper plugin, besides PluginListener's
 * device events.
 */
package com.unionpay.mobile.android.vipos.callback;

import java.util.HashMap;

public interface PaymentCallback extends PluginListener {
	public abstract void onResult(HashMap<String, String> result);

	public abstract void onStateChanged(int state);

	public abstract void onError(int error);
}
