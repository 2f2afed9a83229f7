package com.unionpay.mobile.android.vipos;

/**
 * Told by a plugin whose reader answered the probe, with the reader's answer as the token.
 */
public interface PluginResultHandler {
	/**
	 * Called only for a plugin whose reader answered the probe; the token is the reader's answer.
	 */
	public abstract void activate(String name, String token);
}
