/*
 * Adds payment and social features to the game activity. ShareSDK is started and stopped with the
 * activity's lifetime, Alipay and UnionPay payments are launched, third-party user profiles are
 * fetched, and web pages are shared to WeChat. Outcomes go back to the game as input events on
 * m_clGameView, tagged -409 for Alipay, -410 for UnionPay and -420 for user info. Each charge
 * method first stores its tag in m_iCallActivityType, and onActivityResult reads that field to
 * decide how to interpret the returned intent, so the tag must be set before the payment screen is
 * launched.
 */
package network;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.android.app.sdk.AliPay;
import com.unionpay.UPPayAssistEx;

import common.GameActivity;
import common.Rsa;

import java.net.URLEncoder;
import java.util.HashMap;

public class ChargeActivity extends GameActivity{
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK must be initialised here before any ShareSDK.getPlatform call below; onDestroy
		// stops it before the superclass teardown runs.
		ShareSDK.initSDK(this);
	}
	
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy(); 
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the tag stored by the most recent charge call, not on requestCode, so the
		// result is read as belonging to whichever payment was started last.
		switch (m_iCallActivityType) {
		case -410:{		//银联支付结果
			// UnionPay reports its outcome in the pay_result extra; success, fail and cancel (any
			// letter case) become statuses 101, 102 and 103, and any other value sends no event.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")){
				m_clGameView.AddInputEvent(-410, 101, 0, 0, null);
			} else if (str.equalsIgnoreCase("fail")){
				m_clGameView.AddInputEvent(-410, 102, 0, 0, null);
			} else if (str.equalsIgnoreCase("cancel")){
				m_clGameView.AddInputEvent(-410, 103, 0, 0, null);
			}
			break;
		}
		case -409:{		//支付宝
			// A result code of 0 is passed to the game as an Alipay-style status string with
			// resultStatus 6001; any other result code sends nothing from here.
			if (resultCode == 0){//用户进入安装支付宝插件
				String result = "resultStatus={6001};memo={用户进入安装支付宝插件};result={}";				
				m_clGameView.AddInputEvent(-409, 0, 0, 0, result);
			}
			break;
		}
		}
	}
	
	public void AlipayCharge(final String productName, final String description,
			float money, final String serialNumber,			
		    final String partnerID, final String alipayAccount,
            final String privateKey){
		// Set first so that onActivityResult treats the next returned result as an Alipay one.
		m_iCallActivityType = -409;
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// A version of 0 for both Alipay packages means neither is installed, so the user is
		// offered the bundled installer, the game is told to retry, and no order is built.
		if (m_clGameView.GetInstalledAppVersion("com.alipay.android.app") == 0 &&
			m_clGameView.GetInstalledAppVersion("com.eg.android.AlipayGphone") == 0){
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle("提示");
			dlg.setMessage("没有支付宝快捷控件，请安装后重试。");
			dlg.setPositiveButton("确定", new 
					android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							m_clGameView.InstallBuiltInApp("alipay_msp.apk", -409);
						}
					});
			dlg.show();
			m_clGameView.AddInputEvent(-409, 0, 0, 0, "请重新尝试！");
			return;
		}
		try {
			// The order is signed before the signature is appended, so the signature covers every
			// field except sign and sign_type; the signature is URL-encoded because it is placed
			// inside the query-style string.
			String orderInfo = getOrderInfo(productName, description, money, serialNumber,
				partnerID, alipayAccount);
			String sign = Rsa.sign(orderInfo, privateKey);
			sign = URLEncoder.encode(sign);
			orderInfo += "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
			// The worker thread below reads the finished order from this field.
			_orderInfo = orderInfo;
			// The game view is paused while the blocking pay call runs on its own thread; a null
			// result from pay sends no event.
			m_clGameView.Pause();
			new Thread(){
				public void run() {
					AliPay alipay = new AliPay(ChargeActivity.this, m_clHandler);
					String result = alipay.pay(_orderInfo); 
					if (result != null) {
						m_clGameView.AddInputEvent(-409, 0, 0, 0, result);
					}
				}
			}.start();			
		} catch (Exception e) {
			// A failure while building or signing the order is only logged, and the game receives
			// no event for it.
			Log.e("MainLogic", "支付宝调用失败。");
		}
	}
	
	String _orderInfo;
	/**
	 * Builds key="value" pairs joined by &, with only the two URLs URL-encoded. Price is in
	 * hundredths, so 1250 gives total_fee "12.5" and 100 gives "1.0".
	 */
	private String getOrderInfo(String subject, String body, float price, String out_trade_no, 
			String partner, String seller){
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"");
		orderInfo.append(partner); //合作者PID	
		orderInfo.append("\"&out_trade_no=\"");
		orderInfo.append(out_trade_no); //商户网站唯一订单号
		orderInfo.append("\"&subject=\"");
		orderInfo.append(subject);	//商品名称
		orderInfo.append("\"&body=\"");
		orderInfo.append(body);	//商品描述
		orderInfo.append("\"&total_fee=\"");
		orderInfo.append((float)price/100); //金额
		orderInfo.append("\"&notify_url=\"");
		orderInfo.append(URLEncoder.encode("http://recharge.example/Paypal/back_url.aspx")); //通知网址	
		orderInfo.append("\"&service=\"mobile.securitypay.pay"); //服务接口名称
		orderInfo.append("\"&_input_charset=\"UTF-8"); //参数编码字符集
		orderInfo.append("\"&return_url=\"");
		orderInfo.append(URLEncoder.encode("http://m.alipay.com")); //支付完成后的URL
		orderInfo.append("\"&payment_type=\"1"); //支付类型
		orderInfo.append("\"&seller_id=\"");
		orderInfo.append(seller); //卖家支付宝账号
		orderInfo.append("\"&it_b_pay=\"1m"); //未付款交易的超时时间
		orderInfo.append("\"");
		return new String(orderInfo);
	}
	
	@Override
	public void UnionpayCharge(String serialNumber) {
		m_iCallActivityType = -410;
		// The serial number is passed as the transaction number with mode "00". A return of -1 is
		// treated as the plugin being absent: the game gets a cancel status of 103, and then the
		// install prompt is shown.
		int ret = UPPayAssistEx.startPay(ChargeActivity.this, null, null, serialNumber, "00");
		if (ret == -1) {
			m_clGameView.AddInputEvent(-410, 103, 0, 0, null);
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle("提示");
			dlg.setMessage("没有银联支付控件，请安装后重试。");
			dlg.setPositiveButton("确定", new 
					android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							m_clGameView.InstallBuiltInApp("UPPayPlugin.apk", -410);
						}
					});
			dlg.show();
		}
	}

	@Override
	public void GetThirdPlatformUserInfo(String PlatformName) {
		// Results arrive through the listener as -420 events, with status 0 for success, 1 for
		// cancel and 2 for error.
		Platform plat = ShareSDK.getPlatform(PlatformName);
		plat.setPlatformActionListener(new PlatformActionListener() {		
			@Override
		    public void onError(Platform platform, int i, Throwable t) {
		       // On error the platform is asked to authorize again, and the game receives the
		       // platform's stored data as text.
		       platform.authorize();//重新授权
		       m_clGameView.AddInputEvent(-420, 2, 0, 0, platform.getDb().toString());	      
		    }	
			@Override
		    public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
				// On success the game receives user id, name, gender and icon URL separated by
				// single spaces. For QZone the icon comes from the response's figureurl_qq_2 entry
				// instead of the stored icon.
				String UserInfo = platform.getDb().getUserId();
				UserInfo += " ";
				UserInfo += platform.getDb().getUserName();
				UserInfo += " ";
				UserInfo += platform.getDb().getUserGender();//性别
				UserInfo += " ";
				if("QZone".equals(platform.getName()))
				{
					String Qicon = (String)res.get("figureurl_qq_2");//Qzon平台头像用这个！		
					UserInfo += Qicon;
				}else	
					UserInfo +=platform.getDb().getUserIcon();
				m_clGameView.AddInputEvent(-420, 0, 0, 0, UserInfo);
		    }
		    @Override
		    public void onCancel(Platform platform, int i) {
		    	m_clGameView.AddInputEvent(-420, 1, 0, 0, "取消获取第三方信息");
		    }
		});
		// Must follow setPlatformActionListener, since the profile result is delivered only to
		// that listener.
		plat.showUser(null);//获取用户信息		
	}
	@Override
	public void Share_WechatFriends(String context, String title,
			String imageUrl, String clickUrl) {
		// 微信分享联系人与朋友圈需要区分开来 这是分享联系人的方法
		ShareParams sp = new ShareParams();
		// Sent as a web-page card to a single WeChat contact; no listener is attached, so the game
		// is never told the outcome.
		sp.setTitle(title);
		sp.setText(context);
		sp.setImageUrl(imageUrl);
		sp.setUrl(clickUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.share(sp);
		
	}
	@Override
	public void Share_WechatMoments(String title, String imageUrl,
			String clickUrl) {
		// 微信分享联系人与朋友圈需要区分开来 这是分享朋友圈的方法
		ShareParams sp = new ShareParams();
		// Same web-page card for WeChat Moments, except that no body text is set.
		sp.setTitle(title);
		sp.setImageUrl(imageUrl);
		sp.setUrl(clickUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat.share(sp);		
	}
}
