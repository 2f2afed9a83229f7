/*
 * Covers the game view's services to its native side: input events, pause and resume, assets,
 * music and sounds, edit controls, dialogs, navigation, device and network facts, sensors,
 * installed apps, broadcasts and picture requests. Most results are read as strings from events(),
 * each shaped as code, three numbers and a text, and each holding only the entries queued since
 * the previous call, as successive checks show. Calls that block on the main thread run through
 * offMain, which runs them on another thread while this one idles the looper; other calls are made
 * directly and followed by idle() to run what they posted.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import dormevia.GameCityBigcasion.GameCity761Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The game's services to its native logic, each called on the launched activity's game view. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends LaunchedGame {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Calls a service that waits for the main thread from a second thread, as the render thread
	 * does, while the main looper runs; onDialog runs once the command's dialog shows.
	 */
	static <T> T offMain(Callable<T> call, Runnable onDialog) throws Exception {
		// The main looper runs on this test thread, so a call that waits for it would deadlock if
		// made here; instead this thread idles the looper up to 1000 times 5 ms. onDialog is
		// cleared after its one run, and get throws TimeoutException if the call is still blocked
		// a second after the loop.
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		for (int i = 0; i < 1000 && !task.isDone(); i++) {
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (onDialog != null && dialog != null && dialog.isShowing()) {
				onDialog.run();
				onDialog = null;
			}
			Thread.sleep(5);
		}
		return task.get(1, TimeUnit.SECONDS);
	}

	static Runnable click(final int which) {
		return new Runnable() {
			public void run() {
				// The dialog is looked up when the runnable runs, not when it is made, so the
				// click lands on the dialog the command showed.
				ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
			}
		};
	}

	/**
	 * Back on the dialog closes it without pressing any button.
	 */
	static Runnable back = () -> ShadowAlertDialog.getLatestAlertDialog().onBackPressed();

	View screen() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x, y pairs, one pointer per pair with ids from 0, and an odd last
		// value is dropped by the integer division; the trailing arguments give meta and button
		// state 0, precision 1 by 1, and device, edge flags, source and flags 0.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesAndListedKeysAreQueuedInOrderOtherKeysGoToTheSystem() {
		// Pointer index 1 placed in the action's index bits, so ACTION_POINTER_DOWN | second means
		// the second finger went down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 11, 21, 31, 41));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		// Volume keys return false so the system handles them, and they queue no event.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Each entry holds the masked action or key code, the pointer's coordinates and its index:
		// the second finger's down comes out as 5 with index 1, and the move gives one entry per
		// finger.
		assertEquals(Arrays.asList(
				"0 10.0 20.0 0.0 null",
				"5 30.0 40.0 1.0 null",
				"2 11.0 21.0 0.0 null",
				"2 31.0 41.0 1.0 null",
				"6 31.0 41.0 1.0 null",
				"1 11.0 21.0 0.0 null",
				"4 0.0 0.0 0.0 null",
				"19 0.0 0.0 0.0 null"), events());
	}

	@Test
	public void pauseAndResumeQueueTheirEvents() {
		// The four events must come out in exactly this order across pause, surface creation and
		// resume.
		controller.pause();
		view.m_clThread = new Thread();	// a render thread exists: a new surface resumes it
		view.surfaceCreated(view.getHolder());
		controller.resume();
		view.surfaceCreated(view.getHolder());
		assertEquals(Arrays.asList("-401 0.0 0.0 0.0 null", "-403 0.0 0.0 0.0 null",
				"-403 0.0 0.0 0.0 null", "-402 0.0 0.0 0.0 null"), events());
	}

	@Test
	public void assetsAreReadAndAMissingOneGivesTheErrorScreen() {
		assertArrayEquals("hello".getBytes(), view.ReadResFile("hello.txt"));
		// A readable asset leaves the game running.
		assertTrue(view.m_bRun);

		assertNull(view.ReadResFile("missing.dat"));
		idle();
		// A missing asset stops the game and puts up a text screen ending with the file's name.
		assertEquals("\u51fa\u73b0\u81f4\u547d\u9519\u8bef!\r\n打开资源文件失败\r\nmissing.dat", ((TextView) screen()).getText().toString());
		assertFalse(view.m_bRun);
		// Once m_bRun is false, new input events are dropped, so nothing is queued.
		view.AddInputEvent(-418, 1f, 0f, 0f, "dropped");
		assertTrue(events().isEmpty());
	}

	@Test
	public void musicTracksPlayStopAndTakeTheVolume() {
		// Every media source the players are given reports a 60-second length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		view.SetMusicTrackCount(3);
		// A path under /sdcard and a bare asset name both play, looping only when asked; the track
		// for the missing asset stays silent.
		view.PlayMusic("/sdcard/theme.mp3", true, 0);
		view.PlayMusic("music.ogg", false, 1);
		view.PlayMusic("missing.ogg", false, 2);
		idle();
		MediaPlayer track0 = view.m_clMusicTracks.get(0);
		MediaPlayer track1 = view.m_clMusicTracks.get(1);
		assertTrue(track0.isPlaying() && track0.isLooping());
		assertTrue(track1.isPlaying() && !track1.isLooping());
		assertFalse(view.m_clMusicTracks.get(2).isPlaying());

		view.SetMusicVolume(0.5f);
		view.StopMusic(0);
		idle();
		// The volume set after starting reaches the still-playing track 1.
		assertEquals(0.5f, shadowOf(track1).getLeftVolume(), 0f);
		assertFalse(track0.isPlaying());
		assertTrue(track1.isPlaying());

		// Index 7 is past the three tracks, yet track 1 stops as well.
		view.StopMusic(7);
		idle();
		assertFalse(track1.isPlaying());
	}

	@Test
	public void playSoundPlaysTheSoundItsIndexNamesAndNothingAtZeroVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Sounds get indexes in the order they are added, starting at 0.
		view.InitSoundPool(4);
		assertEquals(0, view.AddSound("/sdcard/chip.ogg"));
		assertEquals(1, view.AddSound("/sdcard/win.ogg"));

		view.PlaySound(0, 1f);
		assertTrue(shadowOf(view.m_clSoundPool).wasPathPlayed("/sdcard/chip.ogg"));
		assertFalse(shadowOf(view.m_clSoundPool).wasPathPlayed("/sdcard/win.ogg"));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// With the music stream at volume 0, playing is skipped altogether.
		view.PlaySound(1, 1f);
		assertFalse(shadowOf(view.m_clSoundPool).wasPathPlayed("/sdcard/win.ogg"));
	}

	@Test
	public void editControlsAreMadeChangedFocusedAndDeleted() throws Exception {
		// AddEditCtrl waits on the main thread, so it runs through offMain; the ids come back as
		// 1, then 2.
		assertEquals(1, (int) offMain(() -> view.AddEditCtrl(10, 20, 200, 40, 16, true, false, false, false, true, false), null));
		assertEquals(2, (int) offMain(() -> view.AddEditCtrl(10, 80, 200, 40, 0, true, true, true, false, true, true), null));
		offMain(() -> { view.SetEditCtrlText(1, "player"); return null; }, null);
		assertEquals("player", view.GetEditCtrlText(1));

		GameViewGroup group = activity.ViewManager();
		EditText edit = group.findViewById(1);
		EditText edit2 = group.findViewById(2);
		view.ActiveEditCtrl(1, false);
		idle();
		assertTrue(edit.isFocused());
		view.ActiveEditCtrl(0, false);
		idle();
		// Id 0 hands focus back to the game view itself.
		assertTrue(view.isFocused());
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		List<String> picked = new ArrayList<String>();
		// The group's queue is drained fully, so the list holds every focus and editor event in
		// the order PickEvent returns them.
		while (group.IsHasEvent()) {
			GameViewGroup.EventInfo_st e = group.PickEvent();
			picked.add(e.event + " " + e.viewId);
		}
		assertEquals(Arrays.asList("-405 1", "-404 1", "-404 1", "-405 1"), picked);

		view.SetEditCtrlColor(1, Color.RED, Color.BLUE);
		view.MoveCtrl(1, 5, 6, 100, 30);
		view.EnableCtrl(1, false);
		view.EnableCtrlVisible(2, false);
		idle();
		assertEquals(Color.RED, edit.getCurrentTextColor());
		assertEquals(5, edit.getLeft());
		// MoveCtrl takes left, top, width and height, so the bottom is 6 + 30 = 36.
		assertEquals(36, edit.getBottom());
		assertFalse(edit.isEnabled());
		assertEquals(View.INVISIBLE, edit2.getVisibility());

		view.DeleteCtrl(2);
		idle();
		assertNull(group.findViewById(2));
		// Control 2 is gone, so this lookup fails and the error screen replaces the game.
		view.EnableCtrl(2, true);
		idle();
		assertTrue(((TextView) screen()).getText().toString().endsWith("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f"));
	}

	@Test
	public void dialogsAnswerWithTheButtonPressed() throws Exception {
		// Style 0 answers 1 for the positive button, style 1 answers 2 for the negative one, and
		// back answers 0.
		assertEquals(1, (int) offMain(() -> view.MessageBox("Quit?", "Game", 0), click(AlertDialog.BUTTON_POSITIVE)));
		assertEquals(2, (int) offMain(() -> view.MessageBox("Quit?", "Game", 1), click(AlertDialog.BUTTON_NEGATIVE)));
		assertEquals(0, (int) offMain(() -> view.MessageBox("Quit?", "Game", 1), back));

		// Logon returns the name and password joined by | on the positive button, and an empty
		// string otherwise.
		assertEquals("ann|secret", offMain(() -> view.ShowLogonDlg("ann", "secret", "Log on", "User", "Password", ""), click(AlertDialog.BUTTON_POSITIVE)));
		assertEquals("", offMain(() -> view.ShowLogonDlg("ann", "secret", "Log on", "User", "Password", ""), click(AlertDialog.BUTTON_NEGATIVE)));
		assertEquals("", offMain(() -> view.ShowLogonDlg("ann", "secret", "Log on", "User", "Password", ""), back));
		// With a registration URL, the negative button also opens that page.
		assertEquals("", offMain(() -> view.ShowLogonDlg("", "", "Log on", "User", "Password", "http://game.example/register"), click(AlertDialog.BUTTON_NEGATIVE)));
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, register.getAction());
		assertEquals("http://game.example/register", register.getDataString());

		view.ShowToast("Welcome");
		idle();
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void navigateViewsThePageOrPostsThroughWebActivity() {
		// Empty post data opens the page with ACTION_VIEW; any data sends it to WebActivity
		// instead.
		view.Navigate("http://game.example/news", "");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://game.example/news", page.getDataString());

		view.Navigate("http://game.example/pay", "id=7");
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), post.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, post).setup().get();
		View loading = ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("\u52a0\u8f7d\u4e2d...", ((TextView) loading).getText().toString());
		// Built from that intent alone, WebActivity shows its loading text and loads nothing; a
		// post extra makes it load the URL.
		assertNull(shadowOf(web.m_clWebview).getLastLoadedUrl());

		post.putExtra("post", " ");
		web = Robolectric.buildActivity(WebActivity.class, post).setup().get();
		assertEquals("http://game.example/pay", shadowOf(web.m_clWebview).getLastLoadedUrl());
		shadowOf(web.m_clWebview).getWebViewClient().onPageFinished(web.m_clWebview, "http://game.example/pay");
		// Once the page finishes, the web view replaces the loading text as the content.
		assertSame(web.m_clWebview, ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void deviceFactsComeFromTheSystem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted card gives its path with a trailing slash.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/", view.GetStorageCardDirectory());
		// The stats are total, free and available block counts, and the shadow's block size is
		// 4096, so available internal space is 40 × 4096 and total internal space is 100 × 4096.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 30, 20);
		StorageInfo storage = view.GetStorageSpaceInfo();
		assertEquals(40L * 4096, storage.avaiInterMemSize);
		assertEquals(100L * 4096, storage.totlInterMemSize);
		assertEquals(20L * 4096, storage.avaiExterMemSize);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the card removed, the app's files directory is used instead, and the external total
		// reads 0.
		assertEquals(activity.getFilesDir().getPath() + "/", view.GetStorageCardDirectory());
		assertEquals(0L, view.GetStorageSpaceInfo().totlExterMemSize);

		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		assertEquals("Acme/X1", view.GetPhoneModel());

		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Before any device id is set, the IMEI reads as an empty string.
		assertEquals("", view.GetPhoneIMEI());
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setLine1Number("13800000000");
		assertEquals("860000000000001", view.GetPhoneIMEI());
		assertEquals("460001234567890", view.GetPhoneIMSI());
		assertEquals("13800000000", view.GetPhoneNumber());

		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(wifi).setConnectionInfo(info);
		// Colons are removed and hex digits are upper-cased.
		assertEquals("0A1B2C3D4E5F", view.GetMacAddress());

		int expectedIp = 0;
		int bestFirstOctet = -1;
		for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(nic.getInetAddresses())) {
				byte[] b = address.getAddress();
				if (!address.isLoopbackAddress() && address instanceof Inet4Address && (b[0] & 0xff) > bestFirstOctet) {
					bestFirstOctet = b[0] & 0xff;
					expectedIp = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
				}
			}
		}
		assertEquals(expectedIp, view.GetLocalIP());

		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(phone).setDataState(TelephonyManager.DATA_DISCONNECTED);
		// Wifi counts only while mobile data is disconnected: with both up, the mobile network
		// wins.
		assertTrue(view.IsWifiValid());
		assertFalse(view.IsMobileNetworkValid());
		shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
		assertFalse(view.IsWifiValid());
		assertTrue(view.IsMobileNetworkValid());
		shadowOf(net).setActiveNetworkInfo(null);
		shadowOf(phone).setDataState(TelephonyManager.DATA_DISCONNECTED);
		// With no active network and data down, wifi is reported invalid.
		assertFalse(view.IsWifiValid());

		view.Vibrate(300);
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void sensorsReportMovesOfAtLeastTheThreshold() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Only sensor types the manager lists are valid.
		assertTrue(view.IsSensorValid(Sensor.TYPE_ACCELEROMETER));
		assertFalse(view.IsSensorValid(Sensor.TYPE_GYROSCOPE));
		assertFalse(view.EnableSensor(Sensor.TYPE_GYROSCOPE, 1f));
		// Enabling fails for an absent type, and a threshold of 0 on a sensor not yet enabled also
		// gives false.
		assertFalse(view.EnableSensor(Sensor.TYPE_ACCELEROMETER, 0f));

		assertTrue(view.EnableSensor(Sensor.TYPE_ACCELEROMETER, 1f));
		assertTrue(view.EnableSensor(Sensor.TYPE_ACCELEROMETER, 1f));
		// With threshold 1, the first two readings give nothing, the third moves y by 1.5 from
		// them and is reported, and the fourth moves only 0.5 from the third.
		for (float[] reading : new float[][] {{0, 0, 9}, {0.5f, 0, 9}, {0.5f, 1.5f, 9}, {0.5f, 2f, 9}}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, reading).build());
		}
		assertEquals(Arrays.asList("-431 0.5 1.5 9.0 null"), events());

		assertTrue(view.EnableSensor(Sensor.TYPE_ACCELEROMETER, 0f));
		// The first call with 0 turns the sensor off; the second gives false.
		assertFalse(view.EnableSensor(Sensor.TYPE_ACCELEROMETER, 0f));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9, 9, 9}).build());
		// After disabling, even a large change queues nothing.
		assertTrue(events().isEmpty());
	}

	/**
	 * Builds a package with version name N.0, the given flags and a stock icon, so its icon pixels
	 * can be read.
	 */
	static PackageInfo packageInfo(String name, int versionCode, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.versionName = versionCode + ".0";
		p.versionCode = versionCode;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		p.applicationInfo.flags = flags;
		p.applicationInfo.icon = android.R.drawable.star_big_on;
		return p;
	}

	@Test
	public void installedAppsAreListedInstalledStartedAndRemoved() throws Exception {
		shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.user.cards", 3, 0));
		shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.system.clock", 7, ApplicationInfo.FLAG_SYSTEM));

		List<String> user = new ArrayList<String>();
		AppInfo cards = null;
		for (AppInfo app : view.GetInstalledApp(false)) {
			user.add(app.packageName);
			if (app.packageName.equals("com.user.cards")) cards = app;
		}
		assertTrue(user.contains("com.user.cards"));
		// Apps with FLAG_SYSTEM are left out unless true is passed.
		assertFalse(user.contains("com.system.clock"));
		assertEquals(3, cards.versionCode);
		assertTrue(cards.width > 0);
		// Each app carries its icon as width × height pixels.
		assertEquals(cards.width * cards.height, cards.pixels.length);
		List<String> all = new ArrayList<String>();
		for (AppInfo app : view.GetInstalledApp(true)) all.add(app.packageName);
		assertTrue(all.contains("com.system.clock"));

		// The package lookup ignores case and gives 0 for an unknown package.
		assertEquals(3, view.GetInstalledAppVersion("COM.USER.CARDS"));
		assertEquals(0, view.GetInstalledAppVersion("com.not.there"));

		assertTrue(view.InstallApp("/sdcard/cards.apk"));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///sdcard/cards.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(view.UninstallApp("com.user.cards"));
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.user.cards", uninstall.getDataString());
		// Starting the game's own package opens GameCity761Activity; an unknown package starts
		// nothing.
		view.StartApp(activity.getPackageName());
		assertEquals(GameCity761Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		view.StartApp("com.not.there");
		assertNull(shadowOf(activity).getNextStartedActivity());

		File dir = tmp.newFolder("pics");
		for (String name : new String[] {"a.PNG", "b.png", "c.txt"}) new File(dir, name).createNewFile();
		// Matching ignores the extension's case and returns full paths; directory listing order is
		// not fixed, hence the sort.
		String[] found = view.EnumFilesByExtention(dir.getPath(), "png");
		Arrays.sort(found);
		assertArrayEquals(new String[] {dir.getPath() + "/a.PNG", dir.getPath() + "/b.png"}, found);
		// No match gives null, not an empty array.
		assertNull(view.EnumFilesByExtention(dir.getPath(), "gif"));

		assertTrue(view.execCommand("true"));
		// A command that cannot be run gives false.
		assertFalse(view.execCommand("/no/such/command"));
	}

	@Test
	public void systemBroadcastsAndShareResultsBecomeEvents() {
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.user.cards")));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.user.cards")));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.user.cards")));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BAD_REMOVAL, Uri.parse("file:///sdcard")));
		activity.sendBroadcast(new Intent("WXEntryActivity.share_result").putExtra("result", 1));
		activity.sendBroadcast(new Intent("WXEntryActivity.share_result").putExtra("result", 2));
		activity.sendBroadcast(new Intent("WXEntryActivity.share_result"));
		idle();
		// Package added, replaced and removed give 1, 2 and 3 with the package name; mounted media
		// gives 1 and both removals give 0, with an empty text; the share results 1, 2 and none
		// give three separate codes.
		assertEquals(Arrays.asList(
				"-418 1.0 0.0 0.0 com.user.cards",
				"-418 2.0 0.0 0.0 com.user.cards",
				"-418 3.0 0.0 0.0 com.user.cards",
				"-417 1.0 0.0 0.0 ",
				"-417 0.0 0.0 0.0 ",
				"-417 0.0 0.0 0.0 ",
				"-421 0.0 0.0 0.0 ",
				"-422 0.0 0.0 0.0 ",
				"-423 0.0 0.0 0.0 "), events());

		// While the activity is paused, the share broadcast queues nothing beyond the event from
		// pausing.
		controller.pause();
		activity.sendBroadcast(new Intent("WXEntryActivity.share_result").putExtra("result", 1));
		idle();
		assertEquals(Arrays.asList("-401 0.0 0.0 0.0 null"), events());
		controller.resume();
	}

	File picture(File dir, String name) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// A blank 2 × 2 PNG is enough for a path the picture calls can open.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void pictureRequestsStartAndTheirResultsComeBack() throws Exception {
		File dir = tmp.newFolder("photos");
		File photo = picture(dir, "photo.png");

		view.ChosePicture();
		idle();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(413, pick.requestCode);
		// Request 413 comes back as event -413: value 1 with the file path on OK with data, value
		// 0 with no text on cancel.
		shadowOf(activity).receiveResult(pick.intent, GameActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(activity).receiveResult(pick.intent, GameActivity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("-413 1.0 0.0 0.0 " + photo.getPath(), "-413 0.0 0.0 0.0 null"), events());

		// Given a directory, the call queues value 0 and starts nothing.
		view.TakePicture(dir.getPath());
		idle();
		assertEquals(Arrays.asList("-411 0.0 0.0 0.0 null"), events());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		File shot = new File(dir, "camera/shot.jpg");
		// For a file path, the camera is asked for request 411 with that file as output, and the
		// file is created first, along with its missing camera folder.
		view.TakePicture(shot.getPath());
		idle();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(411, camera.requestCode);
		assertEquals(Uri.fromFile(shot), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(shot.exists());
		// OK gives 1 even without data; cancel gives 0.
		shadowOf(activity).receiveResult(camera.intent, GameActivity.RESULT_OK, null);
		shadowOf(activity).receiveResult(camera.intent, GameActivity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("-411 1.0 0.0 0.0 null", "-411 0.0 0.0 0.0 null"), events());

		view.CropPicture(photo.getPath(), 64, 48);
		idle();
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// outputY carries the height argument, 48.
		assertEquals(48, crop.intent.getIntExtra("outputY", 0));
		shadowOf(activity).receiveResult(crop.intent, GameActivity.RESULT_OK, new Intent());
		// OK with an intent gives 1; OK with null data gives 0.
		shadowOf(activity).receiveResult(crop.intent, GameActivity.RESULT_OK, null);
		assertEquals(Arrays.asList("-412 1.0 0.0 0.0 null", "-412 0.0 0.0 0.0 null"), events());
	}
}
