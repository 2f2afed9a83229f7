package common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import dormevia.GameCityBigcasion.GameCity761Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game launched from its launcher, with its game view's input queue emptied. */
public abstract class LaunchedGame {
	ActivityController<GameCity761Activity> controller;
	GameCity761Activity activity;
	GameSurfaceView view;

	@Before
	public void launch() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		controller = Robolectric.buildActivity(GameCity761Activity.class).setup();
		activity = controller.get();
		view = activity.m_clGameView;
		// Drops events queued during launch, so each test sees only its own.
		view.m_clInput.clear();
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	/**
	 * Runs the main looper's pending tasks, which Robolectric leaves queued until idled.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The queued input events, each as "key x y z infoEx", and the queue emptied. */
	List<String> events() {
		List<String> list = new ArrayList<String>();
		// Copying and clearing under one lock means no event added in between is lost.
		synchronized (view.m_clInput) {
			for (GameSurfaceView.InputInfo_st e : view.m_clInput) {
				list.add(e.key + " " + e.x + " " + e.y + " " + e.z + " " + e.infoEx);
			}
			view.m_clInput.clear();
		}
		return list;
	}
}
