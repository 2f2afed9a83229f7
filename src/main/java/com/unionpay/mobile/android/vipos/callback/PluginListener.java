package com.unionpay.mobile.android.vipos.callback;

/**
 * Hears whether a reader can be used.
 */
public interface PluginListener {
	/**
	 * Told when the reader answered and can take requests.
	 */
	public abstract void onDeviceReady();

	public abstract void onDeviceConnected();

	/**
	 * Told when no usable reader is attached, also right after the listener is set.
	 */
	public abstract void onDeviceUnavailable();
}
