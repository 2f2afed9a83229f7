/*
 * Robolectric tests of the swiper plug-in registry using the colourful reader plug-in. The reader
 * controller exposes its latest instance, last request, state and listener, so each test drives
 * reader events by hand and checks what the payment callback hears. The cases cover setting the
 * listener and probing, sending commands, starting and stopping a swipe, stopping on a ringing
 * call, and detaching every plug-in.
 */
package com.unionpay.mobile.android.vipos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.cswiper.CSwiperController.CSwiperControllerState;
import com.unionpay.mobile.android.vipos.callback.PaymentCallback;
import com.unionpay.mobile.android.vipos.colorful.CSwiperCallStateService;
import com.unionpay.mobile.android.vipos.colorful.ColorfulSwiperPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwiperPluginRegistryTest {
	/**
	 * Records each callback as a short string, in order, so a test can compare the whole sequence;
	 * results go through a TreeMap so their keys print sorted.
	 */
	static class Recorder implements PaymentCallback {
		final List<String> heard = new ArrayList<String>();

		public void onDeviceReady() { heard.add("ready"); }
		public void onDeviceConnected() { heard.add("connected"); }
		public void onDeviceUnavailable() { heard.add("unavailable"); }
		public void onResult(HashMap<String, String> result) { heard.add("result " + new java.util.TreeMap<String, String>(result)); }
		public void onStateChanged(int state) { heard.add("state " + state); }
		public void onError(int error) { heard.add("error " + error); }
	}

	Application app;
	SwiperPluginRegistry registry;
	Recorder callback = new Recorder();
	CSwiperController reader;
	ColorfulSwiperPlugin plugin;

	@Before
	public void freshRegistry() throws Exception {
		// The registry is a static singleton; clearing its private field by reflection keeps state
		// from leaking between tests.
		Field instance = SwiperPluginRegistry.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		registry = SwiperPluginRegistry.getInstance();
	}

	/** Registers the reader plug-in, sets the listener and lets the reader answer the probe. */
	void activate() {
		plugin = new ColorfulSwiperPlugin(app, callback);
		registry.register(plugin);
		registry.setListener(callback);
		reader = CSwiperController.current;
		// This answer activates the plug-in, as the first test shows; the heard list is then
		// cleared so each test sees only later calls.
		reader.listener.onApduResponseReceived("9000A1B2C3D4");
		callback.heard.clear();
	}

	@Test
	public void settingTheListenerAttachesAndProbesAndTheAnswerActivates() {
		Recorder second = new Recorder();
		registry.register(new ColorfulSwiperPlugin(app, callback));
		// The second plug-in has its own recorder, which must hear nothing when the listener is
		// set.
		registry.register(new ColorfulSwiperPlugin(app, second));
		registry.setListener(callback);

		// Setting the listener starts the call-state service, sends the reader the probe
		// 00B082000A and turns on device-change detection.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("com.bbpos.cswiper.ui.CALL_STATE", service.getAction());
		assertEquals(CSwiperCallStateService.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertEquals("00B082000A", CSwiperController.current.lastRequest);
		assertTrue(CSwiperController.current.detectDeviceChange);
		// Before the reader answers, the callback is told the device is unavailable.
		assertEquals(Arrays.asList("unavailable"), callback.heard);
		assertTrue(second.heard.isEmpty());

		CSwiperController.current.listener.onApduResponseReceived("9000A1B2C3D4");
		assertEquals(Arrays.asList("unavailable", "ready"), callback.heard);
		// The token is the first eight characters of the answer: 9000A1B2C3D4 gives 9000A1B2.
		assertEquals("9000A1B2", registry.getActiveToken());
	}

	@Test
	public void sendGoesToTheActiveReaderAsABatchWhileIdle() {
		// No reader is active yet, so this call must return without failing.
		registry.sendToActive("0123456789ABCDEF", "TS");
		activate();
		// While the reader is decoding, a send is dropped, so the last request stays the probe.
		reader.state = CSwiperControllerState.STATE_DECODING;
		registry.sendToActive("0123456789ABCDEF", "TS");
		assertEquals("00B082000A", reader.lastRequest);

		reader.state = CSwiperControllerState.STATE_IDLE;
		registry.sendToActive("0123456789ABCDEF", "TS");
		// When idle, the send becomes a batch of one entry keyed 2, holding 14, the TS argument,
		// and a command made of the prefix 80FA000008, 06, the sixteen given hex digits and eight
		// F characters.
		HashMap<?, ?> batch = (HashMap<?, ?>) reader.lastRequest;
		assertEquals(1, batch.size());
		assertArrayEquals(new String[] {"14", "TS", "80FA000008060123456789ABCDEFFFFFFFFF"}, (String[]) batch.get(2));

		HashMap<Integer, String> answer = new HashMap<Integer, String>();
		answer.put(2, "9000");
		// The batch answer reaches onResult with an empty tm entry added.
		reader.listener.onBatchApduResponseReceived(answer);
		assertEquals(Arrays.asList("unavailable", "result {2=9000, tm=}"), callback.heard);
	}

	@Test
	public void toggleStartsOrStopsASwipeAndTheReaderReportsThroughTheCallback() {
		// Toggling with no active reader must not fail.
		registry.toggleActive();
		activate();
		registry.toggleActive();
		// Starting a swipe sends fourteen digits followed by 80; the digits are kept as tm for the
		// result check below.
		String random = (String) reader.lastRequest;
		assertTrue(random, random.matches("\\d{14}80"));
		String tm = random.substring(0, 14);
		// Toggling while the reader is recording stops it and leaves it idle.
		reader.state = CSwiperControllerState.STATE_RECORDING;
		registry.toggleActive();
		assertSame(CSwiperControllerState.STATE_IDLE, reader.state);

		// Each reader event becomes one callback: the three waiting and detection events become
		// states 0, 1 and 2, decoded data returns with the swipe's tm added, a timeout is error 0,
		// a CRC decode error is Integer.MAX_VALUE, a reader error keeps its code, and unplugging
		// means unavailable.
		reader.listener.onWaitingForDevice();
		reader.listener.onWaitingForCardSwipe();
		reader.listener.onCardSwipeDetected();
		HashMap<String, String> card = new HashMap<String, String>();
		card.put("track2", "6222");
		reader.listener.onDecodeCompleted(card);
		reader.listener.onTimeout();
		reader.listener.onDecodeError(CSwiperController.DecodeResult.DECODE_CRC_ERROR);
		reader.listener.onError(-7, "swipe failed");
		reader.listener.onDeviceUnplugged();
		assertEquals(Arrays.asList("unavailable", "state 0", "state 1", "state 2",
				"result {tm=" + tm + ", track2=6222}", "error 0", "error " + Integer.MAX_VALUE, "error -7", "unavailable"),
				callback.heard);
	}

	@Test
	public void anIncomingCallStopsARunningReader() {
		activate();
		// Creating the call-state service sets up its phone-state listening; a ringing call while
		// recording must leave the reader idle.
		Robolectric.buildService(CSwiperCallStateService.class).create();
		reader.state = CSwiperControllerState.STATE_RECORDING;
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		// The phone-state callback is queued on the main looper, so the looper is run before
		// checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(CSwiperControllerState.STATE_IDLE, reader.state);
	}

	@Test
	public void detachAllReleasesEveryPluginAndEmptiesTheRegistry() {
		activate();
		// Counted first, because detachAll must stop the call-state service and remove exactly one
		// broadcast receiver.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		registry.detachAll();
		assertEquals("com.bbpos.cswiper.ui.CALL_STATE", shadowOf(app).getNextStoppedService().getAction());
		assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());

		// Detaching sends the callback nothing.
		assertTrue(callback.heard.isEmpty());
		assertThrows(IllegalStateException.class, () -> reader.getCSwiperState());	// the idle reader was deleted
		registry.sendToActive("0123456789ABCDEF", "TS");	// no reader is active any more
		registry.toggleActive();

		// After detaching, a new plug-in can register and, like the first, hears unavailable when
		// the listener is set.
		Recorder again = new Recorder();
		registry.register(new ColorfulSwiperPlugin(app, again));
		registry.setListener(again);
		assertEquals(Arrays.asList("unavailable"), again.heard);

		registry.detachAll();
		registry.register(plugin);	// the first plug-in again: its caller hears it once more
		registry.setListener(callback);
		assertEquals(Arrays.asList("unavailable"), callback.heard);
	}
}
