/*
 * Launches GameCity761Activity under Robolectric and checks its screen: one FrameLayout holding an
 * OpenGLSurfaceView beneath the activity's ViewManager(). HostStart.createSurface then creates the
 * surface and sizes it to 800 by 480, which must start the render thread and set m_iWidth once the
 * queued input has drained. Destroying the activity must stop that thread and clear m_bRun, while
 * the layout stays attached.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import dormevia.GameCityBigcasion.GameCity761Activity;
import dormevia.GameCityBigcasion.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	/**
	 * Polls up to 500 times at 10 ms intervals, about five seconds in all, then asserts once more
	 * so that a condition still false makes the test fail.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void launcherStartsTheGameWithItsLayersAndEndsTheRenderThread() throws Exception {
		ActivityController<GameCity761Activity> controller = Robolectric.buildActivity(GameCity761Activity.class).setup();
		GameCity761Activity activity = controller.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout layout = (FrameLayout) content.getChildAt(0);
		assertSame(activity.m_clLayout, layout);
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof OpenGLSurfaceView);
		assertSame(activity.ViewManager(), layout.getChildAt(1));

		GameSurfaceView view = activity.m_clGameView;
		HostStart.createSurface(view);
		assertNotNull(view.m_clThread);
		view.SysKeyDown(android.view.KeyEvent.KEYCODE_0, null);
		view.AddInputEvent(-418, 1f, 0f, 0f, "a.b");
		// The queue is read under its own lock, as LaunchedGame.events() does.
		waitFor(() -> { synchronized (view.m_clInput) { return view.m_clInput.isEmpty(); } });
		assertEquals(800, view.m_iWidth);

		controller.pause().stop().destroy();
		assertFalse(view.m_clThread.isAlive());
		assertFalse(view.m_bRun);
		assertSame(layout, content.getChildAt(0));
	}
}
