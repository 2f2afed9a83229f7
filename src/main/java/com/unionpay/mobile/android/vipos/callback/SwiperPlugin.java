package com.unionpay.mobile.android.vipos.callback;

import com.unionpay.mobile.android.vipos.PluginResultHandler;

/**
 * A card-reader module driven by the registry; attach begins probing, and send and toggle act on
 * the device.
 */
public interface SwiperPlugin {
	/**
	 * switch status
	 */
	public abstract void toggle();

	/**
	 * attach listeners
	 */
	public abstract void attach(PluginResultHandler listener);

	/**
	 * send command to swiper
	 */
	public abstract void send(String tn, String ts);

	/**
	 * detach listeners
	 */
	public abstract void detach();

	/**
	 * get module name
	 */
	public abstract String getName();
}
