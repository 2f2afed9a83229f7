/*
 * Keeps one shared registry of swiper plugins keyed by name and routes commands to whichever
 * plugin reported itself ready. setListener attaches every plugin registered so far, with the
 * registry as its result handler, so register must come first for a plugin to be attached. A
 * plugin then calls activate, which records it as active, keeps its trimmed token and tells the
 * listener the device is ready. sendToActive and toggleActive forward only to that plugin. The
 * single instance is made on the first getInstance call.
 */
package com.unionpay.mobile.android.vipos;

import com.unionpay.mobile.android.vipos.callback.PluginListener;
import com.unionpay.mobile.android.vipos.callback.SwiperPlugin;

import java.util.HashMap;
import java.util.Map;

public final class SwiperPluginRegistry implements PluginResultHandler {
	private static SwiperPluginRegistry instance = null;

	private PluginListener listener;

	private HashMap<String, SwiperPlugin> plugins = null;
	private String activeName = null;
	private String activeToken = null;

	private SwiperPluginRegistry() {
		plugins = new HashMap<String, SwiperPlugin>();
	}

	public static final SwiperPluginRegistry getInstance() {
		if (instance == null) {
			instance = new SwiperPluginRegistry();
		}
		return instance;
	}

	public final void setListener(PluginListener lstr) {
		listener = lstr;
		if (null != plugins) {
			for (Map.Entry<String, SwiperPlugin> entry : plugins.entrySet()) {
				entry.getValue().attach(this);
			}
		}
	}

	public final void register(SwiperPlugin plugin) {
		if (plugin == null) {
			return;
		}

		// Names are unique keys: a second plugin with a name already registered is ignored, and
		// the first one stays.
		if (!plugins.containsKey(plugin.getName())) {
			plugins.put(plugin.getName(), plugin);
		}
	}

	@Override
	public final void activate(String name, String token) {
		activeName = name;
		// keep the token without its last four characters
		if (token != null && token.length() > 4) {
			// A ten-character token keeps its first six; a null token or one of four or fewer
			// characters leaves the previous activeToken in place.
			activeToken = token.substring(0, token.length() - 4);
		}
		if (listener != null) {
			listener.onDeviceReady();
		}
	}

	public final String getActiveToken() {
		return activeToken;
	}

	public final void sendToActive(String tn, String ts) {
		// With no active plugin the call does nothing; activeName is set only by activate and
		// cleared by detachAll.
		if (activeName != null && activeName.length() > 0) {
			plugins.get(activeName).send(tn, ts);
		}
	}

	public final void toggleActive() {
		if (activeName != null && activeName.length() > 0) {
			plugins.get(activeName).toggle();
		}
	}

	public final void detachAll() {
		if (null != plugins) {
			for (Map.Entry<String, SwiperPlugin> entry : plugins.entrySet()) {
				entry.getValue().detach();
			}
		}
		// After this the registry is empty, with no active plugin, and register must be called
		// again before attaching.
		plugins.clear();
		activeName = null;
	}
}
