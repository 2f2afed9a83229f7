/*
 * Checks that SeServiceManager tells its listener exactly once, whether the service binds or a
 * three-second wait runs out, and that a null listener is tolerated. Each test drives the main
 * looper by hand through idle(), so handler callbacks run only at those points.
 */
package com.unionpay.pboctransaction.simapdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeServiceManagerTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records callbacks in the order they arrive, so one equality check catches both a missing
	 * call and a repeated one.
	 */
	final List<String> heard = new ArrayList<String>();
	SeServiceManager.ConnectionListener listener = new SeServiceManager.ConnectionListener() {
		public void onConnected() { heard.add("connected"); }
		public void onConnectFailed() { heard.add("failed"); }
	};

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theListenerHearsOnceWhenTheServiceBinds() throws Exception {
		SeServiceManager manager = new SeServiceManager(app, listener);
		assertFalse(manager.isConnected());
		idle();
		assertTrue(manager.isConnected());
		assertEquals(Arrays.asList("connected"), heard);

		// Sending message 2 again after the connect callback must add nothing.
		manager.handler.sendEmptyMessage(2);
		idle();
		assertEquals(Arrays.asList("connected"), heard);
	}

	@Test
	public void theListenerHearsOnceWhenNothingBindsWithinThreeSeconds() throws Exception {
		shadowOf(app).declareActionUnbindable(SeServiceManager.SERVICE_ACTION);
		SeServiceManager manager = new SeServiceManager(app, listener);
		// Two seconds in, still short of the three-second limit, no callback may have run yet; the
		// loop then polls up to 300 times 10 ms for the failure callback.
		Thread.sleep(2000);
		idle();
		assertTrue(heard.isEmpty());
		for (int i = 0; i < 300 && heard.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(Arrays.asList("failed"), heard);

		manager.handler.sendEmptyMessage(1);
		idle();
		assertEquals(Arrays.asList("failed"), heard);
	}

	@Test
	public void withNoListenerNeitherMessageCallsAnything() {
		SeServiceManager manager = new SeServiceManager(app, null);
		idle();
		manager.handler.sendEmptyMessage(1);
		manager.handler.sendEmptyMessage(2);
		idle();
		assertTrue(manager.isConnected());
	}
}
