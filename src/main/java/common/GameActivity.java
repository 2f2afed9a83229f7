/*
 * Hosts the game. onCreate builds a full-screen layout with the game surface under a group of
 * controls, then sets up broadcast receivers. Broadcasts, keys and results from other activities
 * become numeric events queued on the game view through AddInputEvent. ChosePicture, TakePicture
 * and CropPicture record m_iCallActivityType before starting another activity, and
 * onActivityResult reports back only when that type is one of their three codes. The share
 * receiver is registered in onResume and unregistered in onPause. The system receiver runs from
 * onCreate to onDestroy.
 */
package common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class GameActivity extends Activity
{
	protected FrameLayout		m_clLayout = null;		// 显示层
	GameViewGroup				m_clViews = null;		// 放置单独的控件
	protected GameSurfaceView	m_clGameView = null;	// 放置GAMEVIEW
	protected TestHandler		m_clHandler = null;
	
	/**
	 * Holds the negative code of the last picture request (-411, -412 or -413). onActivityResult
	 * ignores results unless it holds one of these.
	 */
	protected int				m_iCallActivityType;
	
	// ///////////////////////////////////////////////////////////////////////////////////
	// 广播监听器
	BroadcastReceiver			_broadcastReceiver_Sys = null; // 系统广播监听器
	BroadcastReceiver			_broadcastReceiver_Share = null; // 分享广播监听器
	IntentFilter				_broadcastIntentFilter_Sys = null; // 系统广播过滤器
	IntentFilter				_broadcastIntentFilter_Share = null; // 分享广播过滤器

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 隐藏标题栏及时钟
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 设置音频输出流
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 控制文本保存路径
		getFilesDir();

		// 初始化句柄
		this.m_clHandler = new TestHandler(this);

		// 创建SurfaceView
		boolean bOpenGL = true;
		// bOpenGL is set to true just above, so this takes the OpenGL branch.
		if (bOpenGL)
		{
			m_clGameView = new OpenGLSurfaceView(this, m_clHandler);
		} 
		else
		{
			m_clGameView = new CanvasSurfaceView(this, m_clHandler);
		}
		
		// 创建view层
		m_clLayout = new FrameLayout(this);
		// The game view is added first, so the control group added next sits on top of it in the
		// FrameLayout.
		m_clLayout.addView(m_clGameView);
		m_clViews = new GameViewGroup(this, m_clHandler);
		m_clLayout.addView(m_clViews);
		setContentView(m_clLayout);
		
		// 系统广播监听器
		_broadcastIntentFilter_Sys = new IntentFilter();
		// 存储卡挂载状态判断
		_broadcastIntentFilter_Sys.addAction(Intent.ACTION_MEDIA_MOUNTED);
		_broadcastIntentFilter_Sys.addAction(Intent.ACTION_MEDIA_REMOVED);
		_broadcastIntentFilter_Sys.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media actions carry file: data and package actions carry package: data. Because both
		// schemes sit in one filter with all the actions, an intent matches when its scheme is
		// either of them.
		_broadcastIntentFilter_Sys.addDataScheme("file");
		// 软件安装状态判断
		_broadcastIntentFilter_Sys.addAction("android.intent.action.PACKAGE_ADDED");
		_broadcastIntentFilter_Sys.addAction("android.intent.action.PACKAGE_REPLACED");
		_broadcastIntentFilter_Sys.addAction("android.intent.action.PACKAGE_REMOVED");
		_broadcastIntentFilter_Sys.addDataScheme("package");
		_broadcastReceiver_Sys = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Package broadcasts send event -418 with 1, 2 or 3 for added, replaced or
				// removed. The package name comes from the data URI's scheme-specific part.
				if (intent.getAction().equals(
						"android.intent.action.PACKAGE_ADDED"))
				{
					// 安装程序
					String szPackName = intent.getData()
							.getSchemeSpecificPart();
					
					m_clGameView.AddInputEvent(-418, 1.0f, 0f, 0f, szPackName);
					return;
				}
				if (intent.getAction().equals(
						"android.intent.action.PACKAGE_REPLACED"))
				{
					// 更新程序
					String szPackName = intent.getData()
							.getSchemeSpecificPart();
					m_clGameView.AddInputEvent(-418, 2.0f, 0f, 0f, szPackName);
					return;
				}
				if (intent.getAction().equals(
						"android.intent.action.PACKAGE_REMOVED"))
				{
					// 删除程序
					String szPackName = intent.getData()
							.getSchemeSpecificPart();
					m_clGameView.AddInputEvent(-418, 3.0f, 0f, 0f, szPackName);
					return;
				}
				// Storage broadcasts send event -417 with 1 for mounted and 0 for removed, along
				// with an empty string.
				if (intent.getAction().equals(
						"android.intent.action.MEDIA_MOUNTED"))
				{
					// 存储卡已挂载
					m_clGameView.AddInputEvent(-417, 1.0f, 0f, 0f, "");
					return;
				}
				if (intent.getAction().equals(
						"android.intent.action.MEDIA_REMOVED")
						|| intent.getAction().equals(
								"android.intent.action.MEDIA_UNMOUNTED")
						|| intent.getAction().equals(
								"android.intent.action.MEDIA_BAD_REMOVAL"))
				{
					// 存储卡已移除或卸载
					m_clGameView.AddInputEvent(-417, 0.0f, 0f, 0f, "");
					return;
				}
			}
		};

		registerReceiver(_broadcastReceiver_Sys, _broadcastIntentFilter_Sys);

		_broadcastIntentFilter_Share = new IntentFilter();
		_broadcastIntentFilter_Share.addAction("WXEntryActivity.share_result");
		_broadcastReceiver_Share = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				 // A missing result extra defaults to 3 and so falls into the default case. 1 maps
				 // to -421, 2 to -422, and any other value to -423.
				 switch (intent.getIntExtra("result", 3))
	             {
	                 case 1:
	                	 m_clGameView.AddInputEvent(-421, 0.0f, 0f, 0f, "");
	                     break;
	                 case 2:
	                	 m_clGameView.AddInputEvent(-422, 0.0f, 0f, 0f, "");
	                     break;
	                 default:
	                	 m_clGameView.AddInputEvent(-423, 0.0f, 0f, 0f, "");
	                     break;
	             }
			}
		};
	}

	/**
	 * Reinstalls the layout built in onCreate as the content view.
	 */
	public void ResumeSurface()
	{
		this.setContentView(m_clLayout);
	}

	@Override
	protected void onDestroy()
	{
		// 释放JNI资源
		m_clGameView.Release();

		// The game view's release runs before the system receiver is unregistered.
		unregisterReceiver(_broadcastReceiver_Sys);

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Paired with the registration in onResume, so share results are received only while the
		// activity is in the foreground.
		unregisterReceiver(_broadcastReceiver_Share);
		
		m_clGameView.Pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		registerReceiver(_broadcastReceiver_Share,
				_broadcastIntentFilter_Share);

		m_clGameView.Resume(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The game view gets first chance at each key. If it returns true, the key is consumed;
		// otherwise default Activity handling runs.
		if (!m_clGameView.SysKeyDown(keyCode, event))
		{
			return super.onKeyDown(keyCode, event);
		}
		else
		{
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode picks the event to send. The value is 1 for success and 0 for failure, with
		// a null string except on the picture-choice path.
		if (m_iCallActivityType == -411 || m_iCallActivityType == -412 || m_iCallActivityType == -413)
		{
			switch (requestCode) 
			{
			// 拍照功能结束
			case (411):
			{
				// For the camera, success depends only on resultCode, because TakePicture sent the
				// photo's destination as EXTRA_OUTPUT.
				finishActivity(requestCode);
				if (resultCode == RESULT_OK) 
				{
					m_clGameView.AddInputEvent(-411, 1.0f, 0f, 0f, null);
				} 
				else 
				{
					m_clGameView.AddInputEvent(-411, 0f, 0f, 0f, null);
				}
				break;
			}
			// 裁剪功能结束
			case (412): 
			{
				finishActivity(requestCode);
				// A crop counts as successful only with RESULT_OK and a returned intent.
				if (resultCode == RESULT_OK && data != null) 
				{
					m_clGameView.AddInputEvent(-412, 1.0f, 0f, 0f, null);
				} 
				else 
				{
					m_clGameView.AddInputEvent(-412, 0f, 0f, 0f, null);
				}
				break;
			}
			// 选图功能结束
			case (413):
			{
				// 返回图片路径
				if (resultCode == RESULT_OK && data != null) 
				{
					// The chosen image's path is resolved and reported as event -413 by
					// RecvChosePicture.
					RecvChosePicture(data);
				} 
				else 
				{
					m_clGameView.AddInputEvent(-413, 0f, 0f, 0f, null);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	
	public GameViewGroup ViewManager()
	{
		return m_clViews;
	}
	
	/**
	 * Loads the bitmap from the returned URI, or from the "data" extra when no URI came back. It
	 * then reports -413 with value 1 and the file path, and recycles the bitmap afterwards. An
	 * IOException reports -413 with 0 and the exception text instead.
	 */
	private void RecvChosePicture(Intent data)
	{
		try 
		{
			ContentResolver clResolver = getContentResolver();
			Uri clOriginalUri = data.getData();

			Bitmap bm; 
			if (clOriginalUri == null) 
			{
				Bundle extras = data.getExtras();
				if (extras == null) 
				{
					// With neither a URI nor extras, only a failure event can be sent.
					m_clGameView.AddInputEvent(-413, 0f, 0f, 0f, null);
					return;
				}
				// 获取这个图片的缩略图
				bm = (Bitmap) extras.get("data");
			}
			else
			{
				bm = MediaStore.Images.Media.getBitmap(clResolver, clOriginalUri);
			}
			
			String[] proj = {MediaStore.Images.Media.DATA};  
            // Looks up the file path through the media DATA column; if there is no URI to query or
            // no row comes back, the path is taken straight from the URI.
            Cursor cursor = clOriginalUri == null ? null : managedQuery(clOriginalUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) 
            {  
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                String pa = cursor.getString(column_index);  
				m_clGameView.AddInputEvent(-413, 1.0f, 0f, 0f, pa);
            }
            else
            {
            	// When there is no URI, GetFilePathFromUrl returns null, so success is reported
            	// with a null path.
            	String pa = GetFilePathFromUrl(clOriginalUri);
				m_clGameView.AddInputEvent(-413, 1.0f, 0f, 0f, pa);
            }
            
            if(bm != null)
            {
            	bm.recycle();
            }
		} 
		catch (IOException e)
		{
			m_clGameView.AddInputEvent(-413, 0f, 0f, 0f, e.toString());
		}
	}

	
	/**
	 * For content: URIs, returns the DATA column of the first row of a query. For file: URIs,
	 * returns the URI's own path. A null URI, another scheme or an empty query result gives null.
	 */
	private String GetFilePathFromUrl(Uri clUri) 
	{
		String szFilePath = null; 
		
		if (clUri != null)
        { 
            if (clUri.getScheme().toString().compareTo("content") == 0) 
            { 
                Cursor cursor = getApplicationContext().getContentResolver().query(clUri, null, null, null, null);
                if (cursor != null &&cursor.moveToFirst()) 
                {     
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);     
                    szFilePath = cursor.getString(column_index);     
                }  
                // The cursor is closed whether or not a row was found.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            else if (clUri.getScheme().compareTo("file") == 0) 
            {        
            	szFilePath = clUri.getPath();
            }
        }

		return szFilePath;
	}
	
	/**
	 * JNI: Java函数：选择一个图片文件
	 * 
	 */
	public void ChosePicture() 
	{
		// Set before the picker starts so that onActivityResult accepts its reply under request
		// code 413.
		m_iCallActivityType = -413;
		// The calling thread drops to background priority before the other activity is launched.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Intent clPhotoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(clPhotoPickerIntent, 413); // 发请求
	}
	
	/**
	 * JNI: Java函数：拍照
	 * 
	 * @param sPath
	 */
	public void TakePicture(String sPath) 
	{
		m_iCallActivityType = -411;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		
		File file = new File(sPath);
		// A directory path is rejected at once with a -411 failure event, and no camera is
		// started.
		if (file.isDirectory()) 
		{ // 返回false则为文件路径
			Log.i("MainLogic", "拍照的路径" + sPath + "是文件夹路径,需要文件路径!");
			m_clGameView.AddInputEvent(-411, 0f, 0f, 0f, null);
		} 
		else 
		{
			// The parent directory and an empty target file are created if missing. A failure at
			// either step sends -411 with 0 and returns without starting the camera.
			File dir = new File(file.getParent());
			if (!dir.exists()) { // 文件目录不存在,创建文件目录
				try {
					dir.mkdirs();
				} catch (Exception e) {
					Log.i("MainLogic", "创建目录" + file.getParent() + "失败!");
					m_clGameView.AddInputEvent(-411, 0f, 0f, 0f, null);
					return;
				}
			}
			if (!file.exists()) { // 创建文件
				try {
					file.createNewFile();
				} catch (Exception e) {
					Log.i("MainLogic", "创建文件" + sPath + "失败!");
					m_clGameView.AddInputEvent(-411, 0f, 0f, 0f, null);
					return;
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定存储路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 411);

		}
	}

	/**
	 * JNI: Java函数：系统裁剪图片
	 * 
	 * @param iImageWidth
	 * @param iImageHeight
	 */
	public void CropPicture(String szOrignPic, int iImageWidth, int iImageHeight) 
	{
		m_iCallActivityType = -412;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// 照片的原始资源地址
		Uri clPhotoUri = Uri.fromFile(new File(szOrignPic));

		if (clPhotoUri != null) 
		{
			// 启动裁剪程序
			Intent clIntent = new Intent("com.android.camera.action.CROP");
			clIntent.setDataAndType(clPhotoUri, "image/*");
			clIntent.putExtra("crop", "true");
			clIntent.putExtra("aspectX", 1);
			clIntent.putExtra("aspectY", 1);
			clIntent.putExtra("outputX", iImageWidth);
			clIntent.putExtra("outputY", iImageHeight);
			clIntent.putExtra("scale", true);
			clIntent.putExtra(MediaStore.EXTRA_OUTPUT, clPhotoUri);
			clIntent.putExtra("outputFormat", "JPEG"); // 图形格式
			clIntent.putExtra("return-data", true);
			clIntent.putExtra("noFaceDetection", true); // no face detection

			startActivityForResult(clIntent, 412);
		}
		else
		{
			m_clGameView.AddInputEvent(-412, 0f, 0f, 0f, null);
		}
	}
	
	/**
	 * JNI: 电信话费充值
	 */
	public void ChargeCT10000(String szAppID, String szAppKey, String szType,
			String szChargeTo, String szMobile, String szCallback,
			String szHint)
	{

	}

	/**
	 * JNI: 发起创维支付
	 * 
	 * @param szOrderID
	 * @param fMoney
	 */
	public void SkyworthPurch(String szOrderID, float fMoney)
	{

	}

	/**
	 * JNI: 查询创维支付
	 * 
	 */
	public void SkyworthQueryBalance()
	{

	}

	/**
	 * JNI: 发送创维充值
	 */
	public void SkyworthCharge()
	{

	}

	/**
	 * JNI: 创建分享
	 */
	public void CreateShare()
	{
		
	}
	
	/**
	 * JNI: 分享
	 */
	public void ShowShare(String szTitle, String szUrl, String szComment, String szImageUrl)
	{

	}
	
	/**
	 * JNI: 微信好友
	 */
	public void Share_WechatFriends(String szImageUrl, String szTitle, String szContent, String szPackageUrl)
	{

	}

	/**
	 * JNI: 微信朋友圈
	 */
	public void Share_WechatMoments(String szContent, String szImageUrl, String szPackageUrl)
	{

	}
	
	/**
	 * JNI: 分享到QQ空间
	 */
	public void Share_QQZone(String title, String titleUrl, String text, String imageData, String url,	String site)
	{
		
	}
	
	
	
	/**
	 * JNI: 支付宝支付
	 * @param productName		:产品名称
	 * @param productDescription:产品描述
	 * @param totalPrice		:产品总价格
	 * @param tradeNo			:唯一订单号
	 * @param partner			:商户ID
	 * @param seller			:商户支付宝账号
	 * @param key				:密钥
	 */
	public void AlipayCharge(String productName, String productDescription, float totalPrice, String tradeNo, String partner, String seller, String key)
	{
		
	}
	
	/**
	 * JNI: 银联支付
	 * @param tradeID
	 */
	public void UnionpayCharge(String tradeID)
	{
		
	}
	
	/**
	 * JNI: 获取平台用户信息 
	 * @param Platname
	 */
	public void GetThirdPlatformUserInfo(String Platname)
	{
		
	}
	
	/**
	 * JNI: MM10086 初始化 
	 * @param purchaseCode
	 * @param key
	 */
	public void MM10086_Init( String purchaseCode,String key)
	{
		
	}
	
	/**
	 * JNI: MM10086 下单 
	 * @param chargingIndex
	 * @param payIndex
	 */
	public void MM10086_Order(String chargingIndex,String payIndex)
	{
		
	}

	/**
	 * JNI: iapppay SMS充值
	 * 
	 * @param ProductID
	 * @param strProductName
	 * @param _money
	 * @param strExInfo 商户自己填写的订单号
	 */
	public void IAppPay_SMSCharge(String ProductID, String strProductName, float _money, String strExInfo)
	{
		
	}
	
	/**
	 * JNI: 豌豆荚SDK
	 * 
	 * @param szId
	 * @param szKey
	 * @param szOrder
	 * @param price
	 * @param dstPath
	 */
	public void WanDouJia_Charge(String szId, String szKey, String szOrder,
			float price, String dstPath)
	{
		
	}
	
	/**
	 * JNI: 360登陆
	 * @param landScape
	 */
	public void Login360(boolean landScape)
	{
		
	}
	
	/**
	 * JNI: 360切换用户
	 * @param landScape
	 */
	public void SwitchAccount360(boolean landScape)
	{
		
	}
	/**
	 * JNI: 微信支付
	 * @param AppID:应用ID
	 * @param PartnerId:商户号
	 * @param ApiKey:API秘钥
	 * @param PrepayId:微信预支付订单号PrepayId
	 */
	public void WeiXinCharge(String AppID, String PartnerId,String ApiKey,String PrepayId)
	{
		
	}
}
