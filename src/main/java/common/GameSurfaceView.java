/*
 * Connects a native game loop to the Android view, audio, dialog and system services. On first
 * creation the surface starts a worker thread that runs the subclass's run(). Later pauses,
 * resumes and size changes become flags or coded entries in m_clInput. Touch, key and sensor
 * handlers append to that same list while holding a lock on it. Many methods wrap their work in a
 * small Command subclass posted through m_clHandler; the ones needing an answer extend WaitCommand
 * and block until Finish is called. Device, package, storage and network queries run directly on
 * the calling thread.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Abstract so that the subclass supplies run(), the body of the worker thread started from
 * surfaceCreated; everything else here is shared plumbing for that loop and for the activity.
 */
public abstract class GameSurfaceView extends SurfaceView
	implements SurfaceHolder.Callback, Runnable
{
	/**
	 * Holder for this view's surface, taken once in the constructor; this object is registered on
	 * it as the callback for create, change and destroy events.
	 */
	SurfaceHolder m_clSurfaceHolder = null;

	/**
	 * Owning activity, used as the context for dialogs, intents and system services and as the
	 * target of the forwarding commands.
	 */
	GameActivity m_clActivity = null;
	/**
	 * Every posted Command travels through this handler as the object of a message with what, arg1
	 * and arg2 all 0.
	 */
	Handler m_clHandler = null;
	
	/**
	 * Stays null until the first surfaceCreated; Release joins it, so the game loop must return
	 * once m_bRun turns false.
	 */
	Thread m_clThread = null;

	/**
	 * Cleared by OutErrInfo, Exit and Release; Pause, Resume, SysKeyDown and AddInputEvent do
	 * nothing once it is false. Volatile so the worker thread sees the change.
	 */
	volatile boolean m_bRun = true;
	/**
	 * Set by surfaceChanged when an already known size changes; volatile because it is written on
	 * the surface callback thread and read elsewhere.
	 */
	volatile boolean m_bResetSize = false;

	/**
	 * Last accepted surface size; 0 by 0 until the first surfaceChanged with positive dimensions.
	 */
	int m_iWidth = 0;
	int m_iHeight = 0;

	/**
	 * Input queue shared by the UI thread, sensor callbacks and any caller of AddInputEvent. Every
	 * write here holds the list's own monitor, and any reader must take the same lock, because
	 * LinkedList is not synchronized.
	 */
	LinkedList<InputInfo_st> m_clInput = new LinkedList<InputInfo_st>();
	int m_iIndex = 0;

	/**
	 * Music players addressed by track index; the constructor seeds one, so index 0 is valid
	 * before SetMusicTrackCount is ever called.
	 */
	ArrayList<MediaPlayer> m_clMusicTracks = new ArrayList<MediaPlayer>();
	/**
	 * Null until InitSoundPool; AddSound and PlaySound dereference it, so that call must come
	 * first. CloseAudio sets it back to null.
	 */
	SoundPool m_clSoundPool = null;

	/**
	 * Volatile flag mirroring Pause and Resume; both set it before queuing their event.
	 */
	volatile boolean m_bPaused = false;

	//用于画文本内存文件
	Bitmap m_memFontBitmap = null;
	/**
	 * Scratch canvas bound to m_memFontBitmap; GetFontLattice recreates both together whenever the
	 * bitmap is too small.
	 */
	Canvas m_memFontCanvas = null;

	/**
	 * Records that Pause ran and no Resume followed; surfaceCreated reads it to choose which
	 * resume event to queue.
	 */
	boolean m_bReleaseTexture = false;

	/**
	 * Per-size glyph band measured once by GetFontLattice: the key is the text size alone, so font
	 * name, bold and italic do not take part in it.
	 */
	Map<Integer, FontInfo> _fontOffset = new TreeMap<Integer, FontInfo>();

	/**
	 * The native library loads when the class initializes, before any JNI method below can be
	 * called.
	 */
	static
	{
		System.loadLibrary("MainLogic");
	}

	/**
	 * Registers for surface callbacks and takes focus ability so key events can reach the view;
	 * the game thread is not started here but in surfaceCreated.
	 */
	public GameSurfaceView(GameActivity activity, Handler clHandler)
	{
		super(activity);
		
		m_clActivity = activity;
		m_clHandler = clHandler;
		
		m_clSurfaceHolder = getHolder();
		m_clSurfaceHolder.addCallback(this);
		
		 setFocusable(true);
		 
		 // One default track, so PlayMusic with index 0 works without a prior SetMusicTrackCount.
		 m_clMusicTracks.add(new MediaPlayer());
	}

	/**
	 * The first creation starts the worker thread. A later one (after the surface was destroyed
	 * and rebuilt) queues a resume event instead: -403 if Pause ran since the last resume,
	 * otherwise -402.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		// m_clThread is never reset to null here, so a thread is started at most once per view.
		if (null == m_clThread)
		{
			m_clThread = new Thread(this);
			m_clThread.start();
		}
		else
		{
			// Example: Pause sets m_bReleaseTexture true, so the next creation calls Resume(false)
			// and queues -403; with no pause in between it calls Resume(true) and queues -402.
			Resume(!m_bReleaseTexture);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	/**
	 * Queues a resume event, stops the loop flag and waits for the worker thread to end, in that
	 * order, so the thread is not left waiting on a pause when m_bRun turns false.
	 */
	public void Release()
	{
		Resume(false);
		
		m_bRun = false;

		try
		{
			// Blocks the caller until run() returns; any exception here, including one from a
			// thread that was never started, is swallowed.
			m_clThread.join();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Only records the size and raises m_bResetSize; the change itself is left to whoever reads
	 * that flag.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		{
			// Zero or negative sizes and repeats of the current size are ignored. Example:
			// 1280x720 first sets the fields silently; a later 720x1280 stores the new size and
			// sets m_bResetSize.
			if (width > 0 && height > 0 && (width != m_iWidth || height != m_iHeight))
			{
				// The very first valid size is only stored, since there is no earlier size to
				// reset from.
				if (0 == m_iWidth && 0 == m_iHeight)
				{
					m_iWidth = width;
					m_iHeight = height;
				}
				else
				{
					m_iWidth = width;
					m_iHeight = height;
					
					m_bResetSize = true;
				}
			}
			
			return;
		}
	}
	
	/**
	 * Ignored once m_bRun is false. Queues -401 and marks that textures were released so the
	 * following surfaceCreated resumes with -403.
	 */
	public void Pause()
	{
		if (m_bRun)
		{
			m_bPaused = true;
			
			synchronized (m_clInput)
			{
				// The event is added and m_bReleaseTexture set under the same lock, so a reader
				// holding the lock sees both together.
				m_clInput.add(new InputInfo_st(-401));

				m_bReleaseTexture = true;
			}
		}
	}
	
	/**
	 * reloadSurface picks the queued code: true gives -402, false gives -403. Clears
	 * m_bReleaseTexture under the queue lock, matching Pause.
	 */
	void Resume(boolean reloadSurface)
	{
		if (m_bRun)
		{
			m_bPaused = false;
			
			synchronized (m_clInput)
			{
				m_clInput.add(new InputInfo_st(reloadSurface ? -402 : -403));

				m_bReleaseTexture = false;
			}
		}
	}

	/**
	 * Body of the worker thread started by surfaceCreated; it should end once m_bRun is false, or
	 * Release will block forever in join.
	 */
	public abstract void run();


	/**
	 * Native entry points, implemented in the library loaded by the static block.
	 */
	public native void JNIInputProc(int eventID, float infoA, float infoB, float infoC, String infoEx);
	public native void JNIInit(boolean bInit, int iWidth, int iHeight);
	public native void JNIRelease();
	public native void JNIMainProc();
	public native void JNIResetSize(int iWidth, int iHeight);
	public native void JNIUpdateProc();
	public native void JNIReloadSurface();

	/**//*! 输出错误信息 */
	public void OutErrInfo(String sErrInfo)
	{
		// Posts a ReportErrorCommand through the handler, then stops the loop flag; after this,
		// input from keys, Pause, Resume and AddInputEvent is dropped.
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new ReportErrorCommand(m_clActivity, sErrInfo));
		m_clHandler.sendMessage(msg);
		
		m_bRun = false;
	}
	
	/**//*! 读取资源文件 */
	public byte[] ReadResFile(String sFilePath)
	{
		// Returns null for an empty asset or any failure; the error path also ends the loop
		// through OutErrInfo.
		byte[] bs = null;

		try
		{
			InputStream inputStream = getResources().getAssets().open(sFilePath);
			// available() is taken as the full asset length and a single read is issued for it.
			int iLength = inputStream.available();
			if (0 == iLength)
			{
				bs = null;
			}
			else
			{
				bs = new byte[iLength];
				int iReadLength = inputStream.read(bs, 0, iLength);
				// A short read is reported but the partly filled buffer is still returned.
				if (iLength != iReadLength)
				{
					OutErrInfo("从文件中读出的数据和文件大小不一致");	
				}
			}
			inputStream.close();
		}
		catch (Exception e)
		{
			Log.i("MainLogic", e.toString());
			OutErrInfo("打开资源文件失败\r\n" + sFilePath);
			// Opening or reading failed: the exception is logged, the error reported, and null
			// returned.
			bs = null;
		}

		return bs;
	}
	

	//输入插入动作队列

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the five masked actions below are queued; anything else, such as cancel, goes to
		// the default handler.
		switch (event.getActionMasked())
		{
		// A move reports every pointer at once, so one entry is queued per pointer with its x, y
		// and pointer id in z.
		case MotionEvent.ACTION_MOVE:
			synchronized (m_clInput)
			{
			for (int i = 0; i < event.getPointerCount(); i++)
			{
				// The pointer id is stored as a float in the z field of InputInfo_st.
				m_clInput.add(new InputInfo_st(event.getActionMasked(), event.getX(i), event.getY(i), event.getPointerId(i)));
			}
			return true;
			}

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			synchronized (m_clInput)
			{
				// Down and up events concern only the pointer at getActionIndex, so only that
				// pointer is queued. Example: a second finger landing gives ACTION_POINTER_DOWN
				// with its own index and id.
				m_clInput.add(new InputInfo_st(event.getActionMasked(), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), event.getPointerId(event.getActionIndex())));
				return true;
			}

		default:
			// Unhandled actions fall through to SurfaceView so normal view behaviour is kept.
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Queues the listed keys with the key code as the event id and zero coordinates, and returns
	 * true to consume them; other keys, or any key once m_bRun is false, return false so the
	 * caller can handle them.
	 */
	public boolean SysKeyDown(int keyCode, KeyEvent event)
	{
		if (m_bRun)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
			case KeyEvent.KEYCODE_STAR:
			case KeyEvent.KEYCODE_POUND:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK://ESC
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
				synchronized (m_clInput)
				{
					// Key events share the queue with touch and sensor events, told apart by the
					// key value.
					m_clInput.add(new InputInfo_st(keyCode));
				}
				return true;

			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Posts a command, so the player work runs where the handler processes messages and the caller
	 * returns at once. iTrackIndex must lie within m_clMusicTracks.
	 */
	public void PlayMusic(String sMusicFile, boolean loop, int iTrackIndex)
	{
		class PlayMusicCommand extends Command
		{
			String m_sMusicFile;
			boolean m_bLoop;
			int m_iTrackIndex;

			PlayMusicCommand(String sMusicFile, boolean loop, int iTrackIndex)
			{
				m_sMusicFile = sMusicFile;
				m_bLoop = loop;
				m_iTrackIndex = iTrackIndex;
			}

			public void Run()
			{
				// The track must already exist; SetMusicTrackCount decides how many there are.
				MediaPlayer mediaPlayer = m_clMusicTracks.get(m_iTrackIndex);
				// Reset first so the player accepts a new data source whatever state the previous
				// track left it in.
				mediaPlayer.reset();
				
				try
				{
					// A leading '/' marks an absolute file path; anything else is looked up among
					// the app's assets.
					if ('/' == m_sMusicFile.charAt(0))
					{
						mediaPlayer.setDataSource(m_sMusicFile);
					}
					else
					{
						// Assets are read through a descriptor with offset and length because they
						// sit inside the package file rather than as separate files.
						AssetFileDescriptor clFile = getResources().getAssets().openFd(m_sMusicFile);
						mediaPlayer.setDataSource(clFile.getFileDescriptor(), clFile.getStartOffset(), clFile.getLength());
						clFile.close();
					}
					
					mediaPlayer.prepare();
				}
				catch (Exception e)
				{
					// Any failure to open or prepare only logs and returns, leaving the player
					// reset and silent.
					Log.i("MediaPlayer", "打开音乐文件失败: " + e.getMessage() + "\r\n" + m_sMusicFile);
					return;
				}
					
				mediaPlayer.setLooping(m_bLoop);
				mediaPlayer.start();
			}
		}
		
		// Fire and forget: there is no result to wait for.
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new PlayMusicCommand(sMusicFile, loop, iTrackIndex));
		m_clHandler.sendMessage(msg);
	}

	/**
	 * An out-of-range index stops every track; a valid one stops only that track. Example: -1
	 * stops all playing players.
	 */
	public void StopMusic(int iTrackIndex)
	{
		class StopMusicCommand extends Command
		{
			int m_iTrackIndex;

			StopMusicCommand(int iTrackIndex)
			{
				m_iTrackIndex = iTrackIndex;
			}

			public void Run()
			{
				{
					// Checked inside Run, so the range is tested against the track list as it is
					// when the command executes.
					if (m_iTrackIndex < 0 || m_iTrackIndex >= m_clMusicTracks.size())
					{
						for (int i = 0; i < m_clMusicTracks.size(); i++)
						{
							MediaPlayer mediaPlayer = m_clMusicTracks.get(i);
							if (null != mediaPlayer && mediaPlayer.isPlaying())
							{
								mediaPlayer.stop();
							}
						}
					}
					else
					{
						MediaPlayer mediaPlayer = m_clMusicTracks.get(m_iTrackIndex);
						if (null != mediaPlayer && mediaPlayer.isPlaying())
						{
							mediaPlayer.stop();
						}
					}
				}
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new StopMusicCommand(iTrackIndex));
		m_clHandler.sendMessage(msg);
	}

	/**
	 * Sets the same volume on both channels of every track; the value goes to setVolume unscaled.
	 */
	public void SetMusicVolume(float fVolume)
	{
		class SetMusicVolumeCommand extends Command
		{
			float m_fVolume;

			SetMusicVolumeCommand(float fVolume)
			{
				m_fVolume = fVolume;
			}

			public void Run()
			{
				for (int i = 0; i < m_clMusicTracks.size(); i++)
				{
					m_clMusicTracks.get(i).setVolume(m_fVolume, m_fVolume);
				}
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new SetMusicVolumeCommand(fVolume));
		m_clHandler.sendMessage(msg);
	}

	/**
	 * Rebuilds the list with iTrackNum fresh players, replacing the single default track; this
	 * runs directly on the calling thread, not through the handler.
	 */
	public void SetMusicTrackCount(int iTrackNum)
	{
		m_clMusicTracks.clear();

		for (int i = 0; i < iTrackNum; i++)
		{
			m_clMusicTracks.add(new MediaPlayer());
		}
	}

	/**
	 * Must run before AddSound or PlaySound; iMaxSoundCount bounds how many streams the pool plays
	 * at once.
	 */
	public void InitSoundPool(int iMaxSoundCount)
	{
		m_clSoundPool = new SoundPool(iMaxSoundCount, AudioManager.STREAM_SYSTEM, 5);
	}

	/**
	 * Returns the pool's sound id minus one, so the first loaded sound usually gets index 0;
	 * PlaySound adds the one back.
	 */
	public int AddSound(String sSoundFile)
	{
		int i = 0;

		try
		{
			if ('/' == sSoundFile.charAt(0))
			{
				// Same path rule as PlayMusic: a leading '/' loads from the file system, otherwise
				// from assets.
				i = m_clSoundPool.load(sSoundFile, 1) - 1;
			}
			else
			{
				AssetFileDescriptor afd = getResources().getAssets().openFd(sSoundFile);
				i = m_clSoundPool.load(afd, 1) - 1;
				afd.close();
			}
		}
		catch (Exception e)
		{
			// On failure the error is reported, which also stops the loop, and 0 is returned.
			OutErrInfo("打开音效文件失败\r\n" + sSoundFile);
		}

		return i;
	}

	/**
	 * Scales the caller's volume by the device's current music volume before playing.
	 */
	public void PlaySound(int iSoundIndex, float fVolume)
	{


		AudioManager mAudioManager = (AudioManager)m_clActivity.getSystemService(Context.AUDIO_SERVICE);
		int iSystemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int iSystemMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Example: system volume 10 of max 15 with fVolume 0.6 gives 10 * 0.6 / 15 = 0.4; a result
		// of 0 or less skips playback entirely.
		float fRealVolume = (float)iSystemVolume * fVolume / (float)iSystemMaxVolume;
		if (fRealVolume > 0)
		{
			// The sound is played at full volume and then set to the scaled level through the
			// stream id that play returned. The index from AddSound is turned back into
			// SoundPool's 1-based sound id.
			m_clSoundPool.setVolume(
				m_clSoundPool.play(iSoundIndex + 1, 1, 1, 1, 0, 1), fRealVolume, fRealVolume);
		}
	}

	/**
	 * Stops and releases the players and the pool, then drops them. Any later PlayMusic or
	 * PlaySound call would find no track and no pool.
	 */
	protected void CloseAudio()
	{
		if (null != m_clMusicTracks)
		{
			for (int i = 0; i < m_clMusicTracks.size(); i++)
			{
				MediaPlayer mediaPlayer = m_clMusicTracks.get(i);
				if (null != mediaPlayer && mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}
				if (null != mediaPlayer)
				{
					mediaPlayer.release();
				}
			}

			m_clMusicTracks.clear();
		}

		if (null != m_clSoundPool)
		{
			m_clSoundPool.release();
		}
		m_clSoundPool = null;
	}
		
	/**//*! 退出 */
	public void Exit()
	{
		// Clearing m_bRun first stops input from being queued while the activity finishes.
		m_bRun = false;
		
		m_clActivity.finish();
	}
	
	/**//*! 视图控制操作 */
	public void MoveCtrl(int ctrlId, int x, int y, int width, int height)
	{
		// The view manager is captured when the command is built on the calling thread; MoveView
		// runs later through the handler.
		class MoveCtrlCommand extends Command
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			int m_iX;
			int m_iY;
			int m_iWidth;
			int m_iHeight;
			
			MoveCtrlCommand(GameViewGroup viewManager, int ctrlId, int x, int y, int width, int height)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
				m_iX = x;
				m_iY = y;
				m_iWidth = width;
				m_iHeight = height;
			}

			public void Run()
			{
				m_clViewManager.MoveView(m_iCtrlId, m_iX, m_iY, m_iWidth, m_iHeight);
			}
		}
		
		// Fire and forget; the caller gets no confirmation that the view moved.
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new MoveCtrlCommand(m_clActivity.ViewManager(), ctrlId, x, y, width, height));
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts EnableView for the given id; the caller does not wait.
	 */
	public void EnableCtrl(int ctrlId, boolean enable)
	{
		class EnableCtrlCommand extends Command
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			boolean m_bEnable;
			
			EnableCtrlCommand(GameViewGroup viewManager, int ctrlId, boolean enable)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
				m_bEnable = enable;
			}

			public void Run()
			{
				m_clViewManager.EnableView(m_iCtrlId, m_bEnable);
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new EnableCtrlCommand(m_clActivity.ViewManager(), ctrlId, enable));
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts EnableViewVisible for the given id; the caller does not wait.
	 */
	public void EnableCtrlVisible(int ctrlId, boolean visible)
	{
		class EnableCtrlVisibleCommand extends Command
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			boolean m_bVisible;
			
			EnableCtrlVisibleCommand(GameViewGroup viewManager, int ctrlId, boolean visible)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
				m_bVisible = visible;
			}

			public void Run()
			{
				m_clViewManager.EnableViewVisible(m_iCtrlId, m_bVisible);
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new EnableCtrlVisibleCommand(m_clActivity.ViewManager(), ctrlId, visible));
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts DeleteView for the given id; the caller does not wait.
	 */
	public void DeleteCtrl(int ctrlId)
	{
		class DeleteCtrlCommand extends Command
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			
			DeleteCtrlCommand(GameViewGroup viewManager, int ctrlId)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
			}

			public void Run()
			{
				m_clViewManager.DeleteView(m_iCtrlId);
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new DeleteCtrlCommand(m_clActivity.ViewManager(), ctrlId));
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the view description on the calling thread, posts its creation, then blocks until the
	 * handler side has created the view and returns its id.
	 */
	public int AddEditCtrl(int x, int y, int width, int height, int textSize, boolean visible, boolean number, boolean password, boolean mulLine, boolean enable, boolean customDraw)
	{
		// EditViewInfo is an inner class of GameViewGroup, so it needs that manager instance to be
		// constructed.
		GameViewGroup.EditViewInfo viewInfo = m_clActivity.ViewManager().new EditViewInfo();
		viewInfo.x = x;
		viewInfo.y = y;
		viewInfo.width = width;
		viewInfo.height = height;
		viewInfo.textSize = textSize;
		viewInfo.visible = visible;
		viewInfo.enable = enable;
		viewInfo.number = number;
		viewInfo.password = password;
		viewInfo.mulLine = mulLine;
		viewInfo.customDraw = customDraw;
		
		class AddEditCtrlCommand extends WaitCommand
		{
			GameViewGroup m_clViewManager;
			GameViewGroup.EditViewInfo m_clEditViewInfo;
			
			int m_iCtrlId;
			
			AddEditCtrlCommand(GameViewGroup viewManager, GameViewGroup.EditViewInfo editViewInfo)
			{
				// Stays -1 unless Run stores the id from AddEditView.
				m_iCtrlId = -1;
				
				m_clViewManager = viewManager;
				m_clEditViewInfo = editViewInfo;
			}

			public void Run()
			{
				// The id is stored before Finish, so the waiting caller reads the new value.
				m_iCtrlId = m_clViewManager.AddEditView(m_clEditViewInfo);
				super.Finish();
			}
			
			public int GetCtrlId()
			{
				super.WaitFinish();
				return m_iCtrlId;
			}
		}
		
		AddEditCtrlCommand command = new AddEditCtrlCommand(m_clActivity.ViewManager(), viewInfo);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
		
		// GetCtrlId calls WaitFinish before returning the id, pairing with the Finish in Run.
		return command.GetCtrlId();
	}
	
	/**
	 * Waits like AddEditCtrl, so text set here is applied before the caller goes on.
	 */
	public void SetEditCtrlText(int ctrlId, String text)
	{
		class SetEditCtrlTextCommand extends WaitCommand
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			String m_clText;
			
			SetEditCtrlTextCommand(GameViewGroup viewManager, int ctrlId, String text)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
				m_clText = text;
			}

			public void Run()
			{
				m_clViewManager.SetEditViewText(m_iCtrlId, m_clText);
				Finish();
			}
		}
		
		SetEditCtrlTextCommand command = new SetEditCtrlTextCommand(m_clActivity.ViewManager(), ctrlId, text);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
		
		// Returns only after Run has called Finish.
		command.WaitFinish();
	}
	
	/**
	 * Reads the text directly on the calling thread rather than through the handler; null becomes
	 * "".
	 */
	public String GetEditCtrlText(int ctrlId)
	{
		String result = m_clActivity.ViewManager().GetEditViewText(ctrlId);
		if (null == result)
		{
			result = "";
		}
		
		return result;
	}
	
	/**
	 * Posts SetEditViewColor with the text colour; the caller does not wait.
	 */
	public void SetEditCtrlColor(int ctrlId, int textColor, int backGroundColor)
	{
		class SetEditCtrlColorCommand extends Command
		{
			GameViewGroup m_clViewManager;
			int m_iCtrlId;
			int m_iTextColor;
			
			SetEditCtrlColorCommand(GameViewGroup viewManager, int ctrlId, int textColor)
			{
				m_clViewManager = viewManager;
				m_iCtrlId = ctrlId;
				m_iTextColor = textColor;
			}

			public void Run()
			{
				m_clViewManager.SetEditViewColor(m_iCtrlId, m_iTextColor);
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new SetEditCtrlColorCommand(m_clActivity.ViewManager(), ctrlId, textColor));
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Renders only the first character of text at the given size and returns its pixels as ARGB
	 * ints, size wide and as tall as the band measured for that size.
	 */
	public int[] GetFontLattice(String text, String fontName, int size, int color, boolean bold, boolean italic)
	{
		// The scratch bitmap is size*2 square; a smaller one from an earlier call is dropped so it
		// can be recreated large enough.
		if (null != m_memFontBitmap && (m_memFontBitmap.getWidth() < size * 2))
		{
			m_memFontBitmap = null;
		}

		if (null == m_memFontBitmap)
		{
		    m_memFontBitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
		    m_memFontCanvas = new Canvas(m_memFontBitmap);
		}

		// Clears the bitmap to transparent so pixels from an earlier glyph do not leak into this
		// one.
		m_memFontBitmap.eraseColor(0);
	    
	    Paint p = new Paint();
	    p.setAntiAlias(true);
	    p.setColor(color);
	    p.setTextSize(size);

	    int flag = 0;
	    if(bold) flag |= Typeface.BOLD;
	    if(italic) flag |= Typeface.ITALIC;
	    p.setTypeface(Typeface.create(fontName, flag));
	    
	    int[] data;
		// First call for a size: measures the vertical band that glyphs at this size can occupy
		// and caches it.
		if(!_fontOffset.containsKey(size))
		{		
			data = new int[size * 2 * size];
			
			// A tall ideograph and a descending "g" are drawn over each other on baseline y =
			// size, so the union of their inked rows spans from tall tops down to descenders.
			m_memFontCanvas.drawText("繁", 0, 1, 0, size, p); 
		    m_memFontCanvas.drawText("g", 0, 1, 0, size, p);
		    
		    // Reads a size-wide, size*2-tall area with stride size, matching the size*2*size
		    // array.
		    m_memFontBitmap.getPixels(data, 0, size, 0, 0, size, size * 2);
		    int vr = getFontValidRange(data, size, size * 2);
		    // Unpacks the two rows from the combined value. Example: 30027 gives yMin 3 and yMax
		    // 27, so offset 3 and height 25.
		    int yMin = vr / 10000;
		    int yMax = vr % 10000;

			FontInfo fontInfoNew = new FontInfo();
			fontInfoNew.offset = yMin;
			fontInfoNew.height = yMax - yMin + 1;
		    _fontOffset.put(size, fontInfoNew);
		    
		    // The measuring glyphs are cleared before the requested character is drawn.
		    m_memFontBitmap.eraseColor(0);
		}
	    
		// Only the character at index 0 of text is drawn, at the same baseline used for measuring.
		m_memFontCanvas.drawText(text, 0, 1, 0, size, p);
		
		FontInfo fontInfo = _fontOffset.get(size);
		// Example: size 20 with a cached band of offset 2 and height 23 returns 23 * 20 = 460
		// ints, copied from rows 2 to 24.
		data = new int[fontInfo.height * size];
		m_memFontBitmap.getPixels(data, 0, size, 0, fontInfo.offset, size, fontInfo.height);
		
	    return data;
	}
	
	/**
	 * Finds the first and last rows holding any non-zero pixel and packs them as first * 10000 +
	 * last; this works while both fit below 10000.
	 */
	int getFontValidRange(int[] data, int width, int height){
		//空的白边要忽略
		int startoffset;
		for (startoffset = 0; startoffset < height; startoffset++)
		{
			int x;
			for (x = 0; x < width; x++)
			{
				if (data[startoffset * width + x] != 0)
					break;
			}
			if (x < width)
			{
				break;
			}
		}
		int endoffset;
		// Scans upward from the bottom row to find the last inked row.
		for (endoffset = height - 1; endoffset >= 0; endoffset--)
		{
			int x;
			for (x = 0; x < width; x++)
			{
				if (data[endoffset * width + x] != 0)
					break;
			}
			if (x < width)
			{
				break;
			}
		}
		
		// Example: inked rows 3 through 27 return 3 * 10000 + 27 = 30027.
		return startoffset * 10000 + endoffset;
	}

	/**
	 * Vertical band for one text size: the first inked row and the number of rows from it.
	 */
	public class FontInfo
	{
		public int offset = 0;
		public int height = 0;
	}

	/**//*! 网页访问 */
	public void Navigate(String website, String postData)
	{
		// An empty postData opens the address in whatever app handles a view intent; otherwise
		// WebActivity is started with the address and the post data as extras.
		if(postData.equals(""))
		{
			Uri uri = Uri.parse(website);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			m_clActivity.startActivity(it);
		}
		else
		{
			// The extras keys "website" and "post" must match what WebActivity reads.
			Intent intent = new Intent(m_clActivity, WebActivity.class);
			intent.putExtra("website", website);
			intent.putExtra("post", postData);
			m_clActivity.startActivity(intent);
		}
	}
	
	/**//*! 前端显示消息框 */
	public int MessageBox(String text, String title, int mode)
	{
		// The builder is set up on the calling thread, while show() runs through the handler; the
		// call then blocks until a button or cancel ends it.
		AlertDialog.Builder dlg = new AlertDialog.Builder(m_clActivity);
		dlg.setTitle(title);
		dlg.setMessage(text);

		class MessageBoxCommand extends WaitCommand
		{
			AlertDialog.Builder m_clDlg;
			int m_iMode;
			
			int m_iResult;
			
			MessageBoxCommand(AlertDialog.Builder dlg, int mode)
			{
				m_iResult = 0;
				
				m_clDlg = dlg;
				m_iMode = mode;

				// Confirm gives 1. Buttons are attached in the constructor, before Run shows the
				// dialog.
				dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int whichButton) {
				    	m_iResult = 1;
						Finish();
				    }
				});

				// Mode 1 adds the second button, which gives 2; any other mode shows only the
				// confirm button.
				if (1 == m_iMode)
				{
					dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int whichButton) {
					    	m_iResult = 2;
							Finish();
					    }
					});	
				}

				// Back or a touch outside cancels the box with no button: the result stays 0.
				dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    public void onCancel(DialogInterface dialog) {
						Finish();
				    }
				});
			}
			
			/**
			 * Only shows the dialog; Finish comes from a button or cancel listener, not from Run.
			 */
			public void Run()
			{
				m_clDlg.show();
			}
						
			/**
			 * Blocks in WaitFinish and then returns 0, 1 or 2 as set by the listeners.
			 */
			public int GetResult()
			{
				super.WaitFinish();
				return m_iResult;
			}
		}
		
		MessageBoxCommand command = new MessageBoxCommand(dlg, mode);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
		
		// The calling thread stays blocked until the user answers.
		return command.GetResult();
	}
	
	/**//*! 登陆对话框 */
	public String ShowLogonDlg(String userName, String password, String title, String userNamePrompt, String passwordPrompt, String website)
	{
		// Builds a vertical form of a prompt, user field, prompt and masked password field,
		// pre-filled with the given values, and blocks until the dialog closes.
		AlertDialog.Builder dlg = new AlertDialog.Builder(m_clActivity);
		dlg.setTitle(title);

		LinearLayout layout = new LinearLayout(m_clActivity);
		layout.setOrientation(LinearLayout.VERTICAL);   

		TextView userNamePromptCtrl = new TextView(m_clActivity);
		userNamePromptCtrl.setText(userNamePrompt);
		layout.addView(userNamePromptCtrl);

		EditText userNameCtrl = new EditText(m_clActivity);
		userNameCtrl.setSingleLine(true);
		userNameCtrl.setText(userName);
		layout.addView(userNameCtrl);

		TextView PasswordPromptCtrl = new TextView(m_clActivity);
		PasswordPromptCtrl.setText(passwordPrompt);
		layout.addView(PasswordPromptCtrl);

		EditText passwordCtrl = new EditText(m_clActivity);
		passwordCtrl.setSingleLine(true);
		passwordCtrl.setTransformationMethod(new PasswordTransformationMethod());
		passwordCtrl.setText(password);
		layout.addView(passwordCtrl);

		dlg.setView(layout);

		// Its own m_clActivity field shadows the outer one; the constructor fills it with the same
		// activity.
		class ShowLogonDlgCommand extends WaitCommand
		{
			GameActivity m_clActivity;

			AlertDialog.Builder m_clDlg;
			EditText m_clUserNameCtrl;
			EditText m_clPasswordCtrl;

			String m_clWebsite;

			String m_clResult;
			
			ShowLogonDlgCommand(GameActivity activity, AlertDialog.Builder dlg, String website, EditText userNameCtrl, EditText passwordCtrl)
			{
				m_clResult = "";

				m_clActivity = activity;

				m_clDlg = dlg;
				m_clWebsite = website;
				m_clUserNameCtrl = userNameCtrl;
				m_clPasswordCtrl = passwordCtrl;

				m_clDlg.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface dialog, int whichButton)
						{
					    	// Joins the two fields with '|'. Example: user "abc" and password
					    	// "123" give "abc|123"; nothing escapes a '|' inside either value.
					    	m_clResult = m_clUserNameCtrl.getText() + "|" + m_clPasswordCtrl.getText();
							Finish();
						}
					});

				// An empty website gives a plain cancel button returning ""; otherwise the second
				// button opens the website and the result also stays "".
				if (m_clWebsite.equals(""))
				{
					m_clDlg.setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int whichButton)
							{
						    	m_clResult = "";
								Finish();
							}
						});
				}
				else
				{
					// Opens the website in a viewer, then finishes the wait with the empty result.
					m_clDlg.setNegativeButton("注册", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int whichButton)
							{
								Uri uri = Uri.parse(m_clWebsite);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								m_clActivity.startActivity(it);
								Finish();
							}
						});	
				}

				// Back cancels the dialog with no button: the result stays "".
				m_clDlg.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							Finish();
						}
					});
			}

			public void Run()
			{
				m_clDlg.show();
			}

			/**
			 * Blocks in WaitFinish and returns the joined text or "".
			 */
			public String GetResult()
			{
				super.WaitFinish();
				return m_clResult;
			}
		}

		ShowLogonDlgCommand command = new ShowLogonDlgCommand(m_clActivity, dlg, website, userNameCtrl, passwordCtrl);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);

		return command.GetResult();
	}
	
	/**
	 * Returns true on every call; it does not look at storage state.
	 */
	public boolean IsStorageCardUsable()
	{
		return true;
	}

	/**//*! 获取外存卡路径 */
	public String GetStorageCardDirectory()
	{
		String s;

		// Uses external storage when mounted, otherwise the app's internal files directory; either
		// way the path ends in a separator, so a file name can be appended directly.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			s = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
		}
		else
		{
			File fileDir = m_clActivity.getFilesDir();
			s = fileDir.getPath() + File.separator;
		}

		return s;
	}

	/**
	 * Manufacturer and model joined by '/'.
	 */
	public String GetPhoneModel()
	{
		return Build.MANUFACTURER + "/" + Build.MODEL;
	}

	/**
	 * Returns "" when the telephony service gives null or throws, so callers never receive null.
	 */
	public String GetPhoneIMEI()
	{
		String s = "";
		try
		{
			TelephonyManager tm = (TelephonyManager)m_clActivity.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getDeviceId();
			if (null == s)
			{
				s = "";
			}
		}
		catch (Exception e)
		{
		}

		return s;
	}

	/**
	 * Same fallback as the device id: null or any exception gives "".
	 */
	public String GetPhoneIMSI()
	{
		String s = "";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)m_clActivity.getSystemService(Context.TELEPHONY_SERVICE);
			s = telephonyManager.getSubscriberId();
			if (null == s)
			{
				s = "";
			}
		}
		catch (Exception e)
		{
		}

		return s;
	}


	/**//*! 获取手机号码 */	
	public String GetPhoneNumber()
	{
		// Same fallback: null or any exception gives "".
		String s = "";
		try
		{
			TelephonyManager tm = (TelephonyManager)m_clActivity.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getLine1Number();
			if (null == s)
			{
				s = "";
			}
		}
		catch (Exception e)
		{
		}

		return s;
	}
	
	/**//*! 获取MAC地址 */	
	public String GetMacAddress()
	{
		// Returns "" when there is no Wi-Fi service, null if the retry path throws, otherwise the
		// address in upper case with the colons removed.
		WifiManager wifi = (WifiManager)m_clActivity.getSystemService(Context.WIFI_SERVICE);
		if (null == wifi)
		{
			return "";
		}

		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();	
		// With no address reported, Wi-Fi may be off; the block below turns it on briefly to read
		// the address.
		if (null == macAddress)
		{
			try
			{
				// The retry happens only when Wi-Fi was off, and Wi-Fi is switched back off
				// afterwards.
				if (!wifi.isWifiEnabled())
				{
					wifi.setWifiEnabled(true);
					// Polls up to 10 times, 500 ms apart, so the wait is at most about five
					// seconds.
					for (int i = 0; i < 10; i++)
					{
						macAddress = wifi.getConnectionInfo().getMacAddress();
						if (null == macAddress)
						{
							try
							{
								Thread.sleep(500);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							break;
						}
					}
					// Restores the disabled state whether or not an address was found.
					wifi.setWifiEnabled(false);
				}
			}
			catch (Exception e)
			{
				// Any exception while toggling returns null, unlike the "" returned elsewhere.
				return null;
			}	
		}
			
		if (null == macAddress)
		{
			macAddress = "";
		}
		else
		{
			// Example: "00:1a:2b:3c:4d:5e" becomes "001A2B3C4D5E".
			macAddress = macAddress.replaceAll(":", "").trim().toUpperCase();
		}
	
		return macAddress;
	}

	/**//*! 震动设备 */
	public void Vibrate(int iTime)
	{
		// iTime is the vibration length in milliseconds.
		Vibrator vibrator = (Vibrator)m_clActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(iTime);
	}

	/**//*! 获取图片像素 */
	public int[] GetPicturePixels(String fullName)
	{
		// Returns null when the file cannot be decoded; otherwise width and height followed by the
		// pixels.
		int[] outInfo = null;
		Bitmap bitmap;

		try
		{
			bitmap = BitmapFactory.decodeFile(fullName);
			if (null == bitmap)
			{
				return outInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return outInfo;
		}

		// Layout: [0] width, [1] height, then rows of ARGB ints starting at index 2. Example: a
		// 3x2 image gives 8 ints.
		outInfo = new int[bitmap.getWidth() * bitmap.getHeight() + 2];
		outInfo[0] = bitmap.getWidth();
		outInfo[1] = bitmap.getHeight();
		bitmap.getPixels(outInfo, 2, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

		return outInfo;
	}


	/**//*! 显示Toast */
	public void ShowToast(String info)
	{
		// Posted through the handler so the toast is created there rather than on the calling
		// thread.
		class ShowToastCommand extends Command
		{
			String info_;
			
			ShowToastCommand(String info)
			{
				info_ = info;
			}

			public void Run()
			{
				Toast.makeText(m_clActivity, info_, Toast.LENGTH_SHORT).show();
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new ShowToastCommand(info));
		m_clHandler.sendMessage(msg);
	}

	/**//*! 枚举获取已安装程序 */
	public AppInfo[] GetInstalledApp(boolean bSystemApp)
	{
		// Returns null for zero or more than 2048 packages. Two passes over the same list count
		// and then fill the array, so its length matches exactly.
		PackageManager pckMan = m_clActivity.getPackageManager();
		List<PackageInfo> packs = pckMan.getInstalledPackages(0);

		int count = packs.size();
		// Beyond 2048 packages the method returns null rather than a partial list.
		if (count <= 0 || count > 2048)
		{
			return null;
		}
		
		// 获取已安装的应用数目	
		PackageInfo p;
		int i;

		// 系统应用仅在bSystemApp为true时返回
		int index = 0;
		// Packages with a null version name are skipped; system packages count only when
		// bSystemApp is true.
		for (i = 0; i < count; i++)
		{
			p = packs.get(i);
			if (p.versionName != null)
			{
				ApplicationInfo appInfo = p.applicationInfo;
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				{
					index++;
				}
				else
				{
					if (bSystemApp) index++;
				}
			}
		}

		// Sized from the first pass, so the second pass must apply the same filter or the indexes
		// would not line up.
		AppInfo[] appList = new AppInfo[index];

		index = 0;
		// Same filter as the counting pass; each entry also gets its display label as name.
		for (i = 0; i < count; i++)
		{
			p = packs.get(i);	
			if (p.versionName != null)
			{
				ApplicationInfo appInfo = p.applicationInfo;
				String name = p.applicationInfo.loadLabel(pckMan).toString();
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				{
					appList[index] = GetAppInfoFromPackageInfo(pckMan, p);
					appList[index].name = name;
					index++;
				}
				else
				{
					if (bSystemApp)
					{
						appList[index] = GetAppInfoFromPackageInfo(pckMan, p);
						appList[index].name = name;
						index++;
					}
				}
			}		
		}

		return appList;
	}
	// 获取图像、包名、应用名称、包版本等信息
	public AppInfo GetAppInfoFromPackageInfo(PackageManager pckMan, PackageInfo p)
	{
		AppInfo appInfo0 = new AppInfo();

		// Copies package name and version; icon size and pixels are filled only if the icon is a
		// bitmap drawable.
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = p.packageName;
		appInfo.versionName = p.versionName;
		appInfo.versionCode = p.versionCode;

		//getPixels的参数：
		//pixels:接受数据的数组;
		//offset写入到pixels[]中的第一个索引值;
		//stride 写入到pixels[]中的索引间隔;
		//x 从x坐标开始读取bitmap;
		//y 从y坐标开始读取bitmap;
		//width 从每一行中读取的像素宽度;
		//height 读取的行数。
		Drawable appIcon = p.applicationInfo.loadIcon(pckMan);
		try
		{
			// The cast fails for icons that are not BitmapDrawable; the catch then leaves the icon
			// fields at whatever was set before the failure.
			Bitmap bitmap = ((BitmapDrawable) appIcon).getBitmap();
			appInfo.width = bitmap.getWidth();
			appInfo.height = bitmap.getHeight();
			appInfo.pixels = new int[appInfo.width * appInfo.height];
			bitmap.getPixels(appInfo.pixels, 0, appInfo.width, 0, 0, appInfo.width, appInfo.height);
		}
		catch(Exception ex)//ArrayIndexOutOfBoundsException 
		{
			// Logs and carries on, so the entry is still returned with package and version data.
			Log.v("MainLogic", "failed to decode bitmap, ArrayIndexOutOfBoundsException!");
			ex.printStackTrace();
		}

		return appInfo;
	}


	/**//*! 安装程序 */
	public boolean InstallApp(String filePath)
	{
		// Hands the package file at filePath to the system installer and returns true without
		// waiting for any outcome.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		m_clActivity.startActivity(intent);
		
		return true;
	}

	/**//*! 从APK安装程序 */
	public boolean InstallBuiltInApp(String APKname,int requestCode)
	{
		// Copies a package bundled under /assets into the app's files directory, then starts the
		// installer for a result with requestCode; returns false only if the copy fails.
		try {
			// Read through the class loader, so the resource path needs the "/assets/" prefix.
			InputStream is = getClass().getResourceAsStream("/assets/"+APKname); 
			
			// World-readable mode lets the installer, a separate app, open the copied file.
			FileOutputStream fos = getContext().openFileOutput(APKname, Context.MODE_WORLD_READABLE);
			
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Rebuilds the same path that openFileOutput wrote to.
		File f = new File(getContext().getFilesDir().getPath()+"/"+APKname);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		// The outcome arrives through the activity's result callback with requestCode.
		m_clActivity.startActivityForResult(intent, requestCode);
		return true;
	}

	/**//*! 获取已安装程序版本 */
	public int GetInstalledAppVersion(String packageName)
	{
		// Returns the version code of the first package whose name matches ignoring case, or 0
		// when none does.
		PackageManager pckMan = m_clActivity.getPackageManager();
		List<PackageInfo> packs = pckMan.getInstalledPackages(0);

		int count = packs.size();

		// 获取已安装的应用数目	
		PackageInfo p;

		for (int i = 0; i < count; i++)	{
			if(count < 0 || count > 2048)
				return 0;
			p = packs.get(i);
			if (p.versionName != null) {			
				// Only packages with a non-null version name are compared.
				if(p.packageName.equalsIgnoreCase(packageName))
					return p.versionCode;
			}
		}

		return 0;
	}

	/**//*! 卸载程序 */
	public boolean UninstallApp(String packageName)
	{
		// Starts the system uninstall flow for the package and returns true without waiting for
		// the user.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		m_clActivity.startActivity(uninstallIntent);
		
		return true;
	}
	
	/**//*! 启动应用 */
	public void StartApp(String packageName)
	{
		Intent intent = new Intent();
		PackageManager packageManager = m_clActivity.getPackageManager();
		// getLaunchIntentForPackage returns null for packages with no launcher activity: nothing
		// is started then.
		intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null)
		{
			return;
		}
		// Starts in a new task, clearing any activities above the target and resetting its task if
		// needed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		m_clActivity.startActivity(intent);
	}
	
	/**//*! 根据拓展名枚举指定目录文件 */
	FilenameFilter getFileExtensionFilter(final String extension)
	{
		// The extension is lower-cased once; each name is lower-cased too, so matching ignores
		// case.
		final String _extension = extension.toLowerCase();
		return new FilenameFilter()
		{
			@Override
			public boolean accept(File file, String name)
			{
				if (name.toLowerCase().endsWith(_extension))
				{
					return true;
				}
				return false;
			}
		};
	}

	/**//*! 返回包含目录信息的文件列表 */
	public String[] EnumFilesByExtention(String dir, String extention)
	{
		// Returns full paths of files in dir ending in "." plus extention, or null when nothing
		// matches or the directory cannot be listed.
		File file = new File(dir);
		// The dot is added here, so the caller passes the extension without it.
		String ext = "." + extention;
		File[] getFiles = file.listFiles(getFileExtensionFilter(ext));         

		String[] nameList = null;
		// An empty result returns null, not an empty array.
		if (getFiles != null && getFiles.length != 0) {
			nameList = new String[getFiles.length];
			for(int i=0; i<getFiles.length; i++){

				// Example: dir "/data/save" and extention "SAV" turn "a.sav" into
				// "/data/save/a.sav".
				nameList[i] = dir + "/" + getFiles[i].getName();
			}
		}
		return nameList;
	}
	
	

	/**
	 * True only when external storage reports itself mounted.
	 */
	boolean IsExternalMemoryAvailable()
	{
		//检测是否有存在SD卡
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
		
		/**//*! 获取存储空间信息 */
	public StorageInfo GetStorageSpaceInfo()
	{
		// Sizes are in bytes; external fields stay at their defaults when external storage is not
		// mounted.
		StorageInfo storageInfo = new StorageInfo();
		
		//获得内部空间
		File intPath = Environment.getDataDirectory();
		StatFs intStat = new StatFs(intPath.getPath());
		long intBlockSize = intStat.getBlockSize();
		long intAvailableBlocks = intStat.getAvailableBlocks();
		long intTotalBlocks = intStat.getBlockCount();
		
		// Multiplying as longs avoids int overflow. Example: 1,000,000 blocks of 4096 bytes give
		// 4,096,000,000, past the int range.
		storageInfo.avaiInterMemSize = intAvailableBlocks * intBlockSize;
		storageInfo.totlInterMemSize = intTotalBlocks * intBlockSize;

		// External storage is measured only when mounted.
		if(IsExternalMemoryAvailable())
		{
			//获得外部空间
			File extPath = Environment.getExternalStorageDirectory();
			StatFs extStat = new StatFs(extPath.getPath());
			long extBlockSize = extStat.getBlockSize();
			long extAvailableBlocks = extStat.getAvailableBlocks();
			long extTotalBlocks = extStat.getBlockCount();
			
			storageInfo.avaiExterMemSize = extAvailableBlocks * extBlockSize;
			storageInfo.totlExterMemSize = extTotalBlocks * extBlockSize;
		}

		return storageInfo;
	}


	/**
	 * Public route for other code, such as the sensor listener, to put an event on the same queue
	 * as touch and keys; dropped once m_bRun is false.
	 */
	public void AddInputEvent(int eventID, float infoA, float infoB, float infoC, String infoEx)
	{
		if (m_bRun)
		{
			synchronized (m_clInput)
			{
				m_clInput.add(new InputInfo_st(eventID, infoA, infoB, infoC, infoEx));
			}
		}
	}

	/**//*! 中国电信话费充值 */
	public void ChargeCT10000(String gameId, String gameName, String toolId, String price, 
		String cpCode, String desc, String serial)
	{
		// Posts a command whose Run passes the seven strings to the activity's method of the same
		// name; the caller does not wait.
		final class Charge10000Command extends Command
		{
			String m_gameId;
			String m_gameName;
			String m_toolId;
			String m_price;
			String m_cpCode;
			String m_desc;
			String m_serial;
			
			Charge10000Command(String gameId, String gameName, String toolId, String price, 
				String cpCode, String desc, String serial)
			{
				m_gameId = gameId;
				m_gameName = gameName;
				m_toolId = toolId;
				m_price = price;
				m_cpCode = cpCode;
				m_desc = desc;
				m_serial = serial;
			}

			public void Run()
			{
				m_clActivity.ChargeCT10000(m_gameId, m_gameName, m_toolId, m_price, 
					m_cpCode, m_desc, m_serial);
			}
		}
		
		// Fire and forget; any result has to come back some other way.
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new Charge10000Command(gameId, gameName, toolId, price,
			cpCode, desc, serial));
		m_clHandler.sendMessage(msg);
	}
	
	/**//*! Skyworth计费 */
	public void SkyworthPurch(String tradeID, float money)
	{
		// Posts a command forwarding the trade id and amount to the activity's method of the same
		// name.
		final class SkyworthPurchCommand extends Command
		{
			String m_clTradeID;
			float m_fMoney;
			
			SkyworthPurchCommand(String tradeID, float money)
			{
				m_clTradeID = tradeID;
				m_fMoney = money;
			}

			public void Run()
			{
				m_clActivity.SkyworthPurch(m_clTradeID, m_fMoney);
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new SkyworthPurchCommand(tradeID, money));
		m_clHandler.sendMessage(msg);
	}
	
	/**//*! Skyworth余额查询 */
	public void SkyworthQueryBalance()
	{
		// Posts a command calling the activity's method of the same name with no arguments.
		final class SkyworthQueryBalanceCommand extends Command
		{
			public void Run()
			{
				m_clActivity.SkyworthQueryBalance();
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new SkyworthQueryBalanceCommand());
		m_clHandler.sendMessage(msg);
	}
	
	/**//*! Skyworth计费充值 */
	public void SkyworthCharge()
	{
		// Posts a command calling the activity's method of the same name with no arguments.
		final class SkyworthChargeCommand extends Command
		{
			public void Run()
			{
				m_clActivity.SkyworthCharge();
			}
		}
		
		Message msg = m_clHandler.obtainMessage(0, 0, 0, new SkyworthChargeCommand());
		m_clHandler.sendMessage(msg);
	}   

	/**//*! 社交平台接口  创建 */
	public void CreateShare()
	{
		// Posts a command calling the activity's method of the same name with no arguments.
		final class CreateShareCommand extends Command
		{
			public void Run()
			{
				m_clActivity.CreateShare();
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new CreateShareCommand());
		m_clHandler.sendMessage(msg);
	}

	/**//*! 社交平台接口  显示分享到平台窗口 */
	public void ShowShare(String context, String title, String imageUrl, String description)
	{
		// Posts a command forwarding the four strings to the activity's method of the same name.
		final class ShowShareCommand extends Command
		{
			String _context;
			String _title;
			String _imageUrl;
			String _description;

			ShowShareCommand(String context, String title, String imageUrl, String description)
			{
				_context = context;
				_title = title;
				_imageUrl = imageUrl;
				_description = description;
			}

			public void Run()
			{
				m_clActivity.ShowShare(_context, _title, _imageUrl, _description);
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new ShowShareCommand(context, title, imageUrl, description));
		m_clHandler.sendMessage(msg);
	}

	/**//*! 支付宝支付 */
	public void AlipayCharge(String productName, String description, float money, String serialNumber, 
		String partnerID, String alipayAccount, String privateKey)
	{
		// Posts a command forwarding all seven arguments unchanged to the activity's method of the
		// same name.
		final class AlipayChargeCommand extends Command
		{
			String _productName;
			String _description;
			float _money;
			String _serialNumber;
			String _partnerID;
			String _alipayAccount;
			String _privateKey;

			AlipayChargeCommand(String productName, String description, float money, String serialNumber,
				String partnerID, String alipayAccount, String privateKey)
			{
				_productName = productName;
				_description = description;
				_money = money;
				_serialNumber = serialNumber;
				_partnerID = partnerID;
				_alipayAccount = alipayAccount;
				_privateKey = privateKey;
			}

			public void Run()
			{
				m_clActivity.AlipayCharge(_productName, _description, _money, _serialNumber,
					_partnerID, _alipayAccount, _privateKey);
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new AlipayChargeCommand(productName, description, money, serialNumber,
			partnerID, alipayAccount, privateKey));
		m_clHandler.sendMessage(msg);
	}

	/**//*! 银联支付 */
	public void UnionpayCharge(String serialNumber)
	{
		// Posts a command forwarding the serial number to the activity's method of the same name.
		final class UnionpayChargeCommand extends Command
		{
			String _serialNumber;

			UnionpayChargeCommand(String serialNumber)
			{
				_serialNumber = serialNumber;
			}

			public void Run()
			{
				m_clActivity.UnionpayCharge(_serialNumber);
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new UnionpayChargeCommand(serialNumber));
		m_clHandler.sendMessage(msg);
	}

	/**//*! 获取第三方平台帐号信息 */
	public void GetThirdPlatformUserInfo(String platformName)
	{
		// Posts a command forwarding the platform name to the activity's method of the same name.
		final class GetThirdPlatformUserInfoCommand extends Command
		{
			String _platformName;

			GetThirdPlatformUserInfoCommand(String platformName)
			{
				_platformName = platformName;
			}

			public void Run()
			{
				m_clActivity.GetThirdPlatformUserInfo(_platformName);
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new GetThirdPlatformUserInfoCommand(platformName));
		m_clHandler.sendMessage(msg);
	}

	/**//*! 执行命令 */
	public boolean execCommand(String cmd)
	{
		// Runs cmd, waits for it to end and returns true whatever its exit code; false only if
		// starting or waiting throws.
		Process process = null;
		try
		{
			process = Runtime.getRuntime().exec(cmd);
			// Blocks the calling thread until the process exits.
			process.waitFor();
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				// If exec threw, process is still null; the surrounding catch swallows the
				// resulting exception.
				process.destroy();
			}
			catch (Exception e)
			{
			}
		}

		// The exit status is never checked.
		return true;
	}

	/**//*! 激活编辑视图 */
	public void ActiveEditCtrl(int viewId, boolean showSoftKeyboard)
	{
		// Captures this view and the view manager so Run can pick the target by id.
		class ActiveViewCommand extends Command
		{
			GameViewGroup m_clViewManager;
			GameSurfaceView m_clMainview;
			int m_iViewId;
			boolean m_bShowSoftKeyboard;

			ActiveViewCommand(GameViewGroup viewManager, GameSurfaceView mainview, int viewId, boolean showSoftKeyboard)
			{
				m_clViewManager = viewManager;
				m_clMainview = mainview;
				m_iViewId = viewId;
				m_bShowSoftKeyboard = showSoftKeyboard;
			}

			public void Run()
			{
				// Id 0 means this surface view itself, which takes focus; any other id goes to
				// ActiveView with the keyboard flag.
				if (0 == m_iViewId)
				{
					m_clMainview.requestFocus();
				}
				else
				{
					m_clViewManager.ActiveView(m_iViewId, m_bShowSoftKeyboard);
				}
			}
		}

		Message msg = m_clHandler.obtainMessage(0, 0, 0, new ActiveViewCommand(m_clActivity.ViewManager(), this, viewId, showSoftKeyboard));
		m_clHandler.sendMessage(msg);
	}
	
	/**//*! 获取局域网IP */
	public int GetLocalIP()
	{
		// Returns the chosen non-loopback IPv4 address packed by GetIPFromByteArray, or 0 when
		// none exists or enumeration fails.
		int localIP = 0;

		try
		{
			byte[] localIPArray = null;

			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements())
			{
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements())
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Loopback and IPv6 addresses are skipped.
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
					{
						byte[] ip = inetAddress.getAddress();
						int findIP = GetIPFromByteArray(ip);
						// 0 doubles as "nothing found yet", so the first qualifying address is
						// taken outright.
						if (0 == localIP)
						{
							localIP = findIP;
							localIPArray = ip;
						}
						else
						{
							// A later address replaces the kept one only if its first byte is
							// larger. Example: 10.x then 192.168.x keeps 192.168.x; equal first
							// bytes keep the earlier one.
							if ((ip[0] & 0xff) > (localIPArray[0] & 0xff))
							{
								Log.i("MainLogic", "丢弃IP[" + (localIPArray[0] & 0xff) + ", " + (localIPArray[1] & 0xff) + ", " 
									+ (localIPArray[2] & 0xff) + ", " + (localIPArray[3] & 0xff) + "]");

								localIP = findIP;
								localIPArray = ip;
							}
							else
							{
								Log.i("MainLogic", "丢弃IP[" + (ip[0] & 0xff) + ", " + (ip[1] & 0xff) + ", " 
									+ (ip[2] & 0xff) + ", " + (ip[3] & 0xff) + "]");
							}
						}
					}
				}
			}
		}
		catch (SocketException ex)
		{
			// A failure while listing interfaces returns 0, as when no address is found.
			localIP = 0;
		}

		return localIP;
	}

	/**
	 * Packs four bytes into an int with byte 0 in the lowest 8 bits; any other array length gives
	 * 0.
	 */
	int GetIPFromByteArray(byte[] b) 
	{
		int value = 0;

		// Only IPv4 addresses, exactly four bytes long, are packed.
		if (b.length != 4)
		{
			return value;
		}

		for (int i = 0; i < 4; i++) 
		{
			int shift = (3 - i) * 8;
			value += (b[3 - i] & 0xFF) << shift;
		}

		return value;
	}

	/**//*! 判断传感器是否硬件支持 */
	public boolean IsSensorValid(int iSensorType)
	{
		// 初始化，获得系统传感器服务支持
		SensorManager sensorManager = (SensorManager)m_clActivity.getSystemService(Context.SENSOR_SERVICE);
		// iSensorType is a SensorManager type constant; true when the device has a default sensor
		// of that type.
		Sensor sensor = sensorManager.getDefaultSensor(iSensorType);
		return sensor != null;
	}

	/**
	 * One active listener per sensor type, so EnableSensor can find the listener to unregister
	 * later.
	 */
	Map<Integer, SensorEventListener> _sensorEventListener = new TreeMap<Integer, SensorEventListener>();
	/**//*! 开启传感器，如果成功删除就返回true，失败或在删除未开启的传感器都会返回false */
	public boolean EnableSensor(int sensorType, float threshold)
	{
		// 初始化，获得系统传感器服务支持
		SensorManager sensorManager = (SensorManager)m_clActivity.getSystemService(Context.SENSOR_SERVICE);

		//注册传感器监听，例如用户体感方向(位移)的变化
		Sensor sensor = sensorManager.getDefaultSensor(sensorType);
		// Returns false when the device has no such sensor, whatever the threshold.
		if(sensor != null)
		{
			// A positive threshold enables the sensor; zero or a negative value disables it.
			if(threshold > 0)
			{
				// A second enable for the same type returns true without registering again; the
				// new threshold is ignored.
				if(_sensorEventListener.containsKey(sensorType))
				{
					return true;
				}

				// 硬件传感器的事件监听
				class SensorEventListenerEx implements SensorEventListener
				{
					/**
					 * The last reported x, y and z form the baseline; each axis is compared
					 * against it.
					 */
					float _threshold = 0;
					float _lastX = 0;
					float _lastY = 0;
					float _lastZ = 0;
					boolean _first = true;
					
					public SensorEventListenerEx(float threshold)
					{
						_threshold = threshold;
					}

					public void onAccuracyChanged(Sensor sensor, int accuracy) {} 

					public void onSensorChanged(SensorEvent event)
					{
						float x = event.values[0];
						float y = event.values[1];
						float z = event.values[2];
						// The first reading only sets the baseline and queues nothing.
						if(_first)
						{
							_first = false;

							_lastX = x;
							_lastY = y;
							_lastZ = z;
						}
						else 
						{
							// Largest change on any one axis since the last queued reading.
							// Example: baseline (0, 0, 9.8), reading (0.3, 0.6, 9.8), threshold
							// 0.5: 0.6 ≥ 0.5, so it is queued and becomes the baseline.
							float difference = Math.max(Math.abs(_lastX - x), Math.max(Math.abs(_lastY - y), Math.abs(_lastZ - z)));
							if(difference >= _threshold)
							{
								_lastX = x;
								_lastY = y;
								_lastZ = z;

								// The event id is -430 minus the sensor type, so each type gets
								// its own id, with the three values in x, y and z.
								AddInputEvent(-430 - event.sensor.getType(), x, y, z, null);
							}
						}
					}

				}
				; // end class

				//注册传感器监听
				SensorEventListener eventListener = new SensorEventListenerEx(threshold);
				// Game delay rate; readings arrive on the sensor callback and reach the queue
				// through AddInputEvent, which takes the lock.
				sensorManager.registerListener(eventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
				_sensorEventListener.put(sensorType, eventListener);
			}
			else
			{
				// Disabling a type with no listener returns false; disabling an active one
				// unregisters it, removes it from the map and returns true.
				if(!_sensorEventListener.containsKey(sensorType))
				{
					return false;
				}
				
				// Unregistering before removing keeps the map entry until the listener is
				// detached.
				sensorManager.unregisterListener(_sensorEventListener.get(sensorType));
				_sensorEventListener.remove(sensorType);
			}

			return true;
		}

		return false;
	}


	/**//*! 显示相册获取图片 */
	public void ChosePicture()
	{
		// Posts a command calling the activity's method of the same name; the picked image is not
		// returned here.
		class ChosePictureCommand extends Command
		{
			public void Run()
			{
				m_clActivity.ChosePicture();
			}
		};

		ChosePictureCommand command = new ChosePictureCommand();
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**//*! 显示摄像窗口拍照 */
	public void TakePicture(String filePath)
	{
		// Posts a command forwarding filePath to the activity's method of the same name.
		class TakePictureCommand extends Command
		{
			String _filePath;

			TakePictureCommand(String filePath)
			{
				_filePath = filePath;
			}

			public void Run()
			{
				m_clActivity.TakePicture(_filePath);
			}
		};

		TakePictureCommand command = new TakePictureCommand(filePath);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**//*! 剪裁图片 */
	public void CropPicture(String filePath, int newWidth, int newHeight)
	{
		// Posts a command forwarding the path and target size to the activity's method of the same
		// name.
		class CropPictureCommand extends Command
		{
			String _filePath;
			int _newWidth;
			int _newHeight;

			CropPictureCommand(String filePath, int newWidth, int newHeight)
			{
				_filePath = filePath;
				_newWidth = newWidth;
				_newHeight = newHeight;
			}

			public void Run()
			{
				m_clActivity.CropPicture(_filePath, _newWidth, _newHeight);
			}
		};

		CropPictureCommand command = new CropPictureCommand(filePath, newWidth, newHeight);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**//*! 移动设备 MM10086 */
	public void MM10086_Init(String appId, String appKey)
	{
		// Posts a command forwarding the id and key to the activity's method of the same name.
		class MM10086InitCommand extends Command
		{
			String _appId;
			String _appKey;

			MM10086InitCommand(String appId, String appKey)
			{
				_appId = appId;
				_appKey = appKey;
			}

			public void Run()
			{
				m_clActivity.MM10086_Init(_appId, _appKey);
			}
		};

		MM10086InitCommand command = new MM10086InitCommand(appId, appKey);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	public void MM10086_Order(String payCode, String exData)
	{
		// Posts a command forwarding the two strings to the activity's method of the same name.
		class MM10086OrderCommand extends Command
		{
			String _payCode;
			String _exData;

			MM10086OrderCommand(String payCode, String exData)
			{
				_payCode = payCode;
				_exData = exData;
			}

			public void Run()
			{
				m_clActivity.MM10086_Order(_payCode, _exData);
			}
		};

		MM10086OrderCommand command = new MM10086OrderCommand(payCode, exData);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**//*! 爱贝短信计费SDK */
	public void IAppPay_SMSCharge(String goodsId, String goodsName, float unitPrice, String userOrderId)
	{
		// Posts a command forwarding the four arguments to the activity's method of the same name.
		class IAppPay_SMSChargeCommand extends Command
		{
			String _goodsId;
			String _goodsName;
			float _unitPrice;
			String _userOrderId;

			IAppPay_SMSChargeCommand(String goodsId, String goodsName, float unitPrice, String userOrderId)
			{
				_goodsId = goodsId;
				_goodsName = goodsName;
				_unitPrice = unitPrice;
				_userOrderId = userOrderId;
			}

			public void Run()
			{
				m_clActivity.IAppPay_SMSCharge(_goodsId, _goodsName, _unitPrice, _userOrderId);
			}
		};

		IAppPay_SMSChargeCommand command = new IAppPay_SMSChargeCommand(goodsId, goodsName, unitPrice, userOrderId);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}


	/**//*! 豌豆荚支付计费 */
	public void WanDouJia_Charge(String appKey, String securityKey, String orderDesc, float moneyInFen, String outTradeNo)
	{
		// Posts a command forwarding the five arguments unchanged to the activity's method of the
		// same name.
		class WanDouJia_ChargeCommand extends Command
		{
			String _appKey;
			String _securityKey;
			String _orderDesc;
			float _moneyInFen;
			String _outTradeNo;
			
			WanDouJia_ChargeCommand(String appKey, String securityKey, String orderDesc, float moneyInFen, String outTradeNo)
			{
				_appKey = appKey;
				_securityKey = securityKey;
				_orderDesc = orderDesc;
				_moneyInFen = moneyInFen;
				_outTradeNo = outTradeNo;
			}

			public void Run()
			{
				m_clActivity.WanDouJia_Charge(_appKey, _securityKey, _orderDesc, _moneyInFen, _outTradeNo);
			}
		};

		WanDouJia_ChargeCommand command = new WanDouJia_ChargeCommand(appKey, securityKey, orderDesc, moneyInFen, outTradeNo);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}


	/**
	 * True when an active network exists and reports itself connected.
	 */
	boolean IsNetworkValid()
	{
		ConnectivityManager manager = (ConnectivityManager)m_clActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null) && info.isConnected())
		{
			return true;
		}

		return false;
	}

	/**
	 * Treats a connected network as Wi-Fi only when mobile data is not connected.
	 */
	public boolean IsWifiValid()
	{
		if (!IsNetworkValid())
		{
			return false;
		}
		
		if (IsMobileNetworkValid())
		{
			return false;
		}

		return true;
	}

	/**
	 * True only when the mobile data state is DATA_CONNECTED.
	 */
	public boolean IsMobileNetworkValid()
	{
		TelephonyManager manager = (TelephonyManager)m_clActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDataState() == TelephonyManager.DATA_CONNECTED;
	}

	/**//*! 分享至微信好友 */
	public void Share_WechatFriends(String context, String title, String imageUrl, String clickUrl)
	{
		// Posts a command forwarding the four strings to the activity's method of the same name.
		class Share_WechatFriendsCommand extends Command
		{
			String _context;
			String _title;
			String _imageUrl;
			String _clickUrl;

			Share_WechatFriendsCommand(String context, String title, String imageUrl, String clickUrl)
			{
				_context = context;
				_title = title;
				_imageUrl = imageUrl;
				_clickUrl = clickUrl;
			}

			public void Run()
			{
				m_clActivity.Share_WechatFriends(_context, _title, _imageUrl, _clickUrl);
			}
		};

		Share_WechatFriendsCommand command = new Share_WechatFriendsCommand(context, title, imageUrl, clickUrl);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**//*! 分享至微信朋友圈 */
	public void Share_WechatMoments(String title, String imageUrl, String clickUrl)
	{
		// Posts a command forwarding the three strings to the activity's method of the same name.
		class Share_WechatMoments extends Command
		{
			String _title;
			String _imageUrl;
			String _clickUrl;

			Share_WechatMoments(String title, String imageUrl, String clickUrl)
			{
				_title = title;
				_imageUrl = imageUrl;
				_clickUrl = clickUrl;
			}

			public void Run()
			{
				m_clActivity.Share_WechatMoments(_title, _imageUrl, _clickUrl);
			}
		};

		Share_WechatMoments command = new Share_WechatMoments(title, imageUrl, clickUrl);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts a command forwarding the orientation flag to the activity's method of the same name.
	 */
	public void Login360(boolean isLandScape)
	{
		class Login360Command extends Command
		{
			boolean _isLandScape;
			
			Login360Command(boolean isLandScape)
			{
				_isLandScape = isLandScape;
			}
			
			public void Run()
			{
				m_clActivity.Login360(_isLandScape);
			}
		};
		
		Login360Command command = new Login360Command(isLandScape);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts a command forwarding the orientation flag to the activity's method of the same name.
	 */
	public void SwitchAccount360(boolean isLandScape)
	{
		class SwitchAccount360Command extends Command
		{
			boolean _isLandScape;
			
			SwitchAccount360Command(boolean isLandScape)
			{
				_isLandScape = isLandScape;
			}
			
			public void Run()
			{
				m_clActivity.SwitchAccount360(_isLandScape);
			}
		};
		
		SwitchAccount360Command command = new SwitchAccount360Command(isLandScape);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}
	
	/**
	 * Posts a command forwarding the four strings to the activity's method of the same name.
	 */
	public void WeiXinCharge(String appID, String merchantID, String apiKey, String prepayID)
	{
		class WeiXinChargeCommand extends Command
		{
			String _appID;
			String _merchantID;
			String _apiKey;
			String _prepayID;
			
			WeiXinChargeCommand(String appID, String merchantID, String apiKey, String prepayID)
			{
				_appID = appID;
				_merchantID = merchantID;
				_apiKey = apiKey;
				_prepayID = prepayID;
			}
			
			public void Run()
			{
				m_clActivity.WeiXinCharge(_appID, _merchantID, _apiKey, _prepayID);
			}
		};
		
		WeiXinChargeCommand command = new WeiXinChargeCommand(appID, merchantID, apiKey, prepayID);
		Message msg = m_clHandler.obtainMessage(0, 0, 0, command);
		m_clHandler.sendMessage(msg);
	}

	/**
	 * One queued input: key holds a key code, a masked touch action or a negative code, and x, y,
	 * z and infoEx carry that event's data.
	 */
	public class InputInfo_st
	{
		public int key;
		public float x;
		public float y;
		/**
		 * For touch events this holds the pointer id; for sensor events, the third axis value.
		 */
		public float z;
		public String infoEx;

		/**
		 * Used for key codes and the pause and resume codes, which carry no coordinates.
		 */
		public InputInfo_st(int newKey)
		{
			key = newKey;
			x = 0;
			y = 0;
			z = 0;
			infoEx = null;
		}

		public InputInfo_st(int newKey, float newX, float newY, float newZ)
		{
			key = newKey;
			x = newX;
			y = newY;
			z = newZ;
			infoEx = null;
		}

		public InputInfo_st(int newKey, float newX, float newY, float newZ, String newInfoEx)
		{
			key = newKey;
			x = newX;
			y = newY;
			z = newZ;
			infoEx = newInfoEx;
		}
	}
}
