/*
 * Runs as an unbound Android service that watches the phone's call state and broadcasts an
 * incoming-call action whenever the phone starts ringing. onCreate registers the listener and
 * onDestroy removes it. ColorfulSwiperPlugin's IncomingCallReceiver listens for that broadcast and
 * stops a running reader.
 */
package com.unionpay.mobile.android.vipos.colorful;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CSwiperCallStateService extends Service {
	private static final String TAG = CSwiperCallStateService.class.getName();
	/**
	 * False, so log writes nothing unless this flag is changed.
	 */
	private boolean debugEnabled = false;

	private void log(String message) {
		if (debugEnabled) {
			Log.d(TAG, message);
		}
	}

	private TelephonyManager telephonyManager;
	private CallStateListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The null check keeps a repeat onCreate from registering a second listener.
		if (this.telephonyManager == null) {
			log("Add Incoming Call Manager");

			this.telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.listener = new CallStateListener();
			this.telephonyManager.listen(this.listener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onDestroy() {
		if (this.telephonyManager != null) {
			log("Remove Call Manager");

			// LISTEN_NONE with the same listener object stops its callbacks.
			this.telephonyManager.listen(this.listener,
					PhoneStateListener.LISTEN_NONE);
			this.telephonyManager = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed, so the
		// watcher keeps running until stopService.
		return START_STICKY;
	}

	private final class CallStateListener extends PhoneStateListener {

		@Override
		public final void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				log("Incoming CALL!!!");

				Intent intent = new Intent(
						"com.bbpos.cswiper.INCOMING_CALL");
				sendBroadcast(intent);
			}
		}

	}

}
