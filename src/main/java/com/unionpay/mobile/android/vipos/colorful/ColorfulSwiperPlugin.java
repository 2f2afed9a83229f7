/*
 * Adapts a CSwiperController card reader to the SwiperPlugin contract and turns the reader's
 * events into PaymentCallback calls. attach must come before toggle or send: it creates the
 * controller, starts the call-state service, registers the incoming-call receiver and probes the
 * reader with one APDU. The first APDU response then activates this plugin through the result
 * handler. toggle starts or stops a swipe stamped with a fresh timestamp, and send issues a batch
 * APDU; their results come back through CSwiperStateHandler with that timestamp added under "tm".
 * detach reverses attach and silences the callback until the next attach.
 */
package com.unionpay.mobile.android.vipos.colorful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.cswiper.CSwiperController.CSwiperControllerState;
import com.bbpos.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.bbpos.cswiper.CSwiperController.DecodeResult;
import com.unionpay.mobile.android.vipos.BaseSwiperPlugin;
import com.unionpay.mobile.android.vipos.PluginResultHandler;
import com.unionpay.mobile.android.vipos.callback.PaymentCallback;
import com.unionpay.mobile.android.vipos.callback.SwiperPlugin;
import com.unionpay.mpay.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map.Entry;

public final class ColorfulSwiperPlugin extends BaseSwiperPlugin implements
		SwiperPlugin {
	private CSwiperController controller;
	/**
	 * Set by attach and cleared after the first single APDU response, so only the probe's reply
	 * activates this plugin.
	 */
	private PluginResultHandler resultHandler;
	private IncomingCallReceiver receiver;
	private int state = 0;

	/**
	 * Live target for reader events: detach nulls it and attach sets it again from
	 * paymentCallback, and every handler checks it before calling.
	 */
	private PaymentCallback callback;
	/** The caller's callback, given again to callback on every attach. */
	private PaymentCallback paymentCallback;
	private Context context = null;

	/**
	 * Stamp of the latest toggle, added under "tm" to results; it stays empty until toggle first
	 * runs.
	 */
	private String timestamp = "";

	/**
	 * Maps controller events to the callback: waiting for device, waiting for swipe and swipe
	 * detected become states 0, 1 and 2; a timeout becomes error 0 and a decode failure becomes
	 * error Integer.MAX_VALUE.
	 */
	private final class CSwiperStateHandler implements
			CSwiperStateChangedListener {
		public final void onApduResponseReceived(String response) {
			LogUtil.debug("swiper", "onApduResponseReceived +++");

			if (resultHandler != null) {// probing
				// The response is handed over as the token; nulling the handler right after means
				// a later APDU response is not treated as a probe reply.
				resultHandler.activate(getName(), response);
				resultHandler = null;
			}

			LogUtil.debug("swiper", "onApduResponseReceived ---");
		}

		public final void onBatchApduResponseReceived(
				HashMap<Integer, String> responses) {
			LogUtil.debug("swiper", "onBatchApduResponseReceived +++");

			if (callback != null) {
				HashMap<String, String> res = new HashMap<String, String>();

				// Integer keys become strings, so a response under key 2, as send issues it,
				// arrives as "2".
				for (Entry<Integer, String> entry : responses.entrySet()) {
					res.put(entry.getKey().toString(), entry.getValue());
				}
				res.put("tm", timestamp);

				callback.onResult(res);
			}

			LogUtil.debug("swiper", "onBatchApduResponseReceived ---");
		}

		public final void onCardSwipeDetected() {
			LogUtil.debug("swiper", "onCardSwipeDetected +++");

			if (callback != null) {
				callback.onStateChanged(2);
			}

			LogUtil.debug("swiper", "onCardSwipeDetected ---");
		}

		public final void onDecodeCompleted(HashMap<String, String> decodeData) {
			LogUtil.debug("swiper", "onDecodeCompleted +++");

			if (callback != null) {
				// The reader's own map is changed in place and handed on, not copied.
				decodeData.put("tm", timestamp);

				// Only the keys are logged; the values are passed on without being written to the
				// log.
				for (Entry<String, String> entry : decodeData.entrySet()) {
					LogUtil.debug("swiper", entry.getKey());
				}

				callback.onResult(decodeData);
			}

			LogUtil.debug("swiper", "onDecodeCompleted ---");
		}

		public final void onDecodeError(DecodeResult decodeResult) {
			LogUtil.debug("swiper", "onDecodeError +++");

			if (callback != null) {
				callback.onError(Integer.MAX_VALUE);
			}

			LogUtil.debug("swiper", "onDecodeError ---");
		}

		public final void onDevicePlugged() {
			LogUtil.debug("swiper", "onDevicePlugged +++");

			if (callback != null) {
				callback.onDeviceConnected();
			}

			LogUtil.debug("swiper", "onDevicePlugged ---");
		}

		/**
		 * Unplugging, an interruption and no device found all report the same onDeviceUnavailable,
		 * so the callback gets the same signal for each.
		 */
		public final void onDeviceUnplugged() {
			LogUtil.debug("swiper", "onDeviceUnplugged +++");

			if (callback != null) {
				callback.onDeviceUnavailable();
			}

			LogUtil.debug("swiper", "onDeviceUnplugged ---");
		}

		public final void onError(int errorCode, String errorMessage) {
			LogUtil.debug("swiper", "onError +++");

			// Builds a log line that names codes -1 to -10. For example, -3 gives "[ errorCode=-3,
			// errorMsg=ERROR_FAIL_TO_GET_KSN]" and 7 gives "[ errorCode=7, errorMsg=ERROR_CODE:
			// 7]".
			String msgTxt = "[ errorCode=" + errorCode + ", errorMsg=";
			if (errorCode == -1) {
				msgTxt += "ERROR";
			} else if (errorCode == -2) {
				msgTxt += "ERROR_FAIL_TO_START";
			} else if (errorCode == -3) {
				msgTxt += "ERROR_FAIL_TO_GET_KSN";
			} else if (errorCode == -4) {
				msgTxt += "ERROR_FAIL_TO_GET_FIRMWARE_VERSION";
			} else if (errorCode == -5) {
				msgTxt += "ERROR_FAIL_TO_GET_BATTERY_VOLTAGE";
			} else if (errorCode == -6) {
				msgTxt += "ERROR_INVALID_INPUT_DATA";
			} else if (errorCode == -7) {
				msgTxt += "ERROR_FAIL_TO_START_CARD_SWIPE";
			} else if (errorCode == -8) {
				msgTxt += "ERROR_FAIL_TO_START_PIN_ENTRY";
			} else if (errorCode == -9) {
				msgTxt += "ERROR_FAIL_TO_SET_MASTER_KEY";
			} else if (errorCode == -10) {
				msgTxt += "ERROR_FAIL_TO_RECEIVE_APDU_RESPONSE";
			} else {
				msgTxt += "ERROR_CODE: " + errorCode;
			}
			msgTxt += "]";
			LogUtil.error("swiper", msgTxt);

			if (callback != null) {
				// The callback gets the raw code, not the text, whichever branch matched.
				callback.onError(errorCode);
			}

			LogUtil.debug("swiper", "onError ---");
		}

		/**
		 * The KSN is neither stored nor passed on; only entry and exit are logged.
		 */
		public final void onGetKsnCompleted(String ksn) {
			LogUtil.debug("swiper", "onGetKsnCompleted +++");

			LogUtil.debug("swiper", "onGetKsnCompleted ---");
		}

		public final void onInterrupted() {
			LogUtil.debug("swiper", "onInterrupted +++");

			if (callback != null) {
				callback.onDeviceUnavailable();
			}

			LogUtil.debug("swiper", "onInterrupted ---");
		}

		public final void onNoDeviceDetected() {
			LogUtil.debug("swiper", "onNoDeviceDetected +++");

			if (callback != null) {
				callback.onDeviceUnavailable();
			}

			LogUtil.debug("swiper", "onNoDeviceDetected ---");
		}

		public final void onReturnEPBFromViPOS(String epb) {
			LogUtil.debug("swiper", "onReturnEPBFromViPOS +++");

			if (callback != null) {
				HashMap<String, String> message = new HashMap<String, String>();
				message.put("epb", epb);

				callback.onResult(message);
			}

			LogUtil.debug("swiper", "onReturnEPBFromViPOS ---");
		}

		public final void onReturnPinPadMappingFromViPOS(String mapping) {
			LogUtil.debug("swiper", "onReturnPinPadMappingFromViPOS +++");

			if (callback != null) {
				HashMap<String, String> message = new HashMap<String, String>();
				message.put("mapping", mapping);

				callback.onResult(message);
			}

			LogUtil.debug("swiper", "onReturnPinPadMappingFromViPOS ---");
		}

		public final void onTimeout() {
			LogUtil.debug("swiper", "onTimeout +++");

			if (callback != null) {// timeout
				callback.onError(0);
			}

			LogUtil.debug("swiper", "onTimeout ---");
		}

		public final void onWaitingForCardSwipe() {
			LogUtil.debug("swiper", "onWaitingForCardSwipe +++");

			if (callback != null) {
				callback.onStateChanged(1);
			}

			LogUtil.debug("swiper", "onWaitingForCardSwipe ---");
		}

		public final void onWaitingForDevice() {
			LogUtil.debug("swiper", "onWaitingForDevice +++");

			if (callback != null) {
				callback.onStateChanged(0);
			}

			LogUtil.debug("swiper", "onWaitingForDevice ---");
		}
	}

	/**
	 * Stops a running reader when the incoming-call action arrives and leaves an idle one alone.
	 */
	private final class IncomingCallReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("com.bbpos.cswiper.INCOMING_CALL")) {
				LogUtil.warning("swiper", "onReceive +++");

				try {
					if (controller.getCSwiperState() != CSwiperControllerState.STATE_IDLE) {
						controller.stopCSwiper();
					}
				} catch (IllegalStateException e) {
					LogUtil.warning("swiper", "IllegalStateException ex");
				}

				LogUtil.warning("swiper", "onReceive ---");
			}
		}
	}

	@Override
	public final String getName() {
		return "colorful";
	}

	private CSwiperStateChangedListener stateListener;

	public ColorfulSwiperPlugin(Context context, PaymentCallback pc) {
		this.context = context;
		callback = pc;
		paymentCallback = pc;
	}

	/**
	 * Sends one probe APDU when the reader is idle. If the controller throws
	 * IllegalStateException, it returns false and reports the device unavailable. When the reader
	 * is busy nothing is sent, yet true is returned.
	 */
	private boolean probeCard() {
		boolean res = true;

		state = 1;

		try {
			// probe
			if (controller.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				controller.exchangeAPDU("00B082000A");
			}
		} catch (IllegalStateException e) {
			res = false;

			state = 0;

			if (callback != null) {
				callback.onDeviceUnavailable();
			}
		}

		return res;
	}

	@Override
	public final void toggle() {
		state = 2;
		// The yyyyMMddhhmmss pattern gives 14 characters, so with the suffix the number handed to
		// the reader is 16 characters long.
		timestamp = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());

		try {
			// The same call starts a swipe on an idle reader and stops a busy one.
			if (controller.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				String randomNumber = timestamp
						+ "80";

				controller.startCSwiperWithRandomNumber(randomNumber);
			} else {
				controller.stopCSwiper();
			}

		} catch (IllegalStateException e) {
			state = 0;

			LogUtil.warning("swiper", "IllegalStateException: " + e.getMessage());

			// A failure surfaces as error Integer.MAX_VALUE, the same code onDecodeError uses.
			if (callback != null) {
				callback.onError(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	public final void attach(PluginResultHandler listener) {
		// A new attach replaces any earlier handler, so the probe below can activate this plugin
		// again.
		resultHandler = listener;
		callback = paymentCallback;

		// comm service
		Intent intent = new Intent("com.bbpos.cswiper.ui.CALL_STATE");
		// Limiting the intent to this app's package makes it an explicit start of a service inside
		// the app.
		intent.setPackage(context.getPackageName());
		context.startService(intent);

		// broadcast
		if (receiver == null) {
			receiver = new IncomingCallReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.bbpos.cswiper.INCOMING_CALL");
			context.registerReceiver(receiver, filter);
		}

		// cswiper
		stateListener = new CSwiperStateHandler();
		// A new controller and handler are made on each attach and replace the ones from earlier
		// calls.
		controller = CSwiperController.createInstance(context, stateListener);

		controller
				.setDetectDeviceChange(true /* readerDetectDeviceChange */);

		// Success is reported later through onApduResponseReceived; failure is reported at once
		// through onDeviceUnavailable.
		probeCard();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void send(String tn, String ts) {
		state = 4;

		try {
			// Only an idle reader takes the batch; when it is busy, the call does nothing and
			// reports nothing.
			if (controller.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				HashMap<Integer, String[]> apdus = new HashMap<Integer, String[]>();

				String issuerLabel = ts;
				// The command puts tn between a fixed header and eight F characters. It goes into
				// a single batch entry under key 2, after "14" and ts.
				String apdu = "80FA00000806" + tn + "FFFFFFFF";

				String[] array = { "14", issuerLabel,
						apdu };
				apdus.put(2, array);
				controller.batchExchangeAPDU(apdus);
			}
		} catch (IllegalStateException e) {
			state = 0;

			LogUtil.warning("swiper", "IllegalStateException: " + e.getMessage());

			if (callback != null) {
				callback.onError(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	public final void detach() {
		// Cleared first so events raised while the reader shuts down are not passed to the caller;
		// the next attach restores it.
		callback = null;

		try {
			// Only a running reader is stopped, as an idle one refuses; either way it is deleted.
			if (controller.getCSwiperState() != CSwiperControllerState.STATE_IDLE) {
				controller.stopCSwiper();
			}
			controller.deleteCSwiper();
		} catch (IllegalStateException e) {
		}

		// comm service
		Intent intent = new Intent("com.bbpos.cswiper.ui.CALL_STATE");
		intent.setPackage(context.getPackageName());
		// Stops the call-state service started in attach.
		context.stopService(intent);

		// broadcast
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
				// Reset so the next attach registers a fresh receiver.
				receiver = null;
			} catch (IllegalArgumentException ex) {
				LogUtil.error("uppay", " IllegalArgumentException catched!!!");
			}
		}
	}
}
