// Stand-in for the audio-jack card reader's controller (a device, which is not here). No reader
// is plugged in: every request that needs the reader answers onNoDeviceDetected. It keeps the
// listener, the state and the last request, so that a caller can play the reader's replies.
package com.bbpos.cswiper;

import android.content.Context;

import java.util.HashMap;

public class CSwiperController {
	/** The controller made last, as the reader would be shared by the whole process. */
	public static CSwiperController current;

	public final CSwiperStateChangedListener listener;
	public CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
	/** The last APDU, APDU batch or swipe random number sent to the reader. */
	public Object lastRequest;
	public boolean detectDeviceChange;
	private boolean deleted;

	private CSwiperController(CSwiperStateChangedListener listener) {
		this.listener = listener;
	}

	public static CSwiperController createInstance(Context context, CSwiperStateChangedListener listener) {
		current = new CSwiperController(listener);
		return current;
	}

	public CSwiperControllerState getCSwiperState() {
		checkNotDeleted();
		return state;
	}

	public void setDetectDeviceChange(boolean detect) {
		checkNotDeleted();
		detectDeviceChange = detect;
	}

	public void exchangeAPDU(String apdu) {
		request(apdu);
	}

	public void batchExchangeAPDU(HashMap<Integer, String[]> apdus) {
		request(apdus);
	}

	public void startCSwiperWithRandomNumber(String randomNumber) {
		request(randomNumber);
	}

	/** Only a running reader can be stopped. */
	public void stopCSwiper() {
		checkNotDeleted();
		if (state == CSwiperControllerState.STATE_IDLE) {
			throw new IllegalStateException("the reader is idle");
		}
		state = CSwiperControllerState.STATE_IDLE;
	}

	public void deleteCSwiper() {
		deleted = true;
	}

	private void request(Object request) {
		checkNotDeleted();
		lastRequest = request;
		listener.onNoDeviceDetected();
	}

	private void checkNotDeleted() {
		if (deleted) {
			throw new IllegalStateException("the controller has been deleted");
		}
	}

	public enum CSwiperControllerState {
		STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING
	}

	public enum DecodeResult {
		DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR
	}

	public interface CSwiperStateChangedListener {
		void onApduResponseReceived(String response);

		void onBatchApduResponseReceived(HashMap<Integer, String> responses);

		void onCardSwipeDetected();

		void onDecodeCompleted(HashMap<String, String> decodeData);

		void onDecodeError(DecodeResult result);

		void onDevicePlugged();

		void onDeviceUnplugged();

		void onError(int errorCode, String errorMessage);

		void onGetKsnCompleted(String ksn);

		void onInterrupted();

		void onNoDeviceDetected();

		void onReturnEPBFromViPOS(String epb);

		void onReturnPinPadMappingFromViPOS(String mapping);

		void onTimeout();

		void onWaitingForCardSwipe();

		void onWaitingForDevice();
	}
}
