/*
 * Drives the game view's Alipay, UnionPay, third-party sign-in and WeChat share calls on the
 * activity from LaunchedGame, and checks the dialogs, started intents, signed order text and
 * queued events they produce. install() fakes an installed package so that the presence checks
 * find it.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;


import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

import network.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Payments, sign-in and sharing, asked for by the game view of the launched activity. */
@RunWith(RobolectricTestRunner.class)
public class ChargeServicesTest extends LaunchedGame {
	/**
	 * Registers a bare package with the shadow package manager, which is enough for a lookup by
	 * name to find it.
	 */
	void install(String packageName) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.versionName = "1.0";
		p.versionCode = 1;
		shadowOf(activity.getPackageManager()).installPackage(p);
	}

	static String message(AlertDialog dialog) {
		// Reads the dialog's standard message view; a dialog without one makes this throw.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void alipayWithoutTheAppInstallsTheBundledOne() throws Exception {
		view.AlipayCharge("Gold", "100 gold", 600f, "T1", "2088", "seller@game.example", "key");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有支付宝快捷控件，请安装后重试。", message(dialog));
		assertEquals(Arrays.asList("-409 0.0 0.0 0.0 请重新尝试！"), events());

		// The positive button copies the bundled APK into the files directory and asks the
		// installer for it with request code -409, the same code as the event above.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		File copy = new File(activity.getFilesDir(), "alipay_msp.apk");
		assertTrue(copy.length() > 0);
		ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(-409, install.requestCode);
		assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
		assertEquals(Uri.fromFile(copy), install.intent.getData());
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
	}

	@Test
	public void alipaySignsTheOrderAndHandsOnTheUnpaidAnswer() throws Exception {
		install("com.eg.android.AlipayGphone");
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// A fresh 1024-bit RSA pair lets the test verify the signature; the private key goes in as
		// Base64 of its PKCS#8 encoding.
		KeyPair keys = generator.generateKeyPair();
		String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);

		view.AlipayCharge("Gold", "100 gold", 600f, "T1", "2088", "seller@game.example", privateKey);
		idle();
		// The answer arrives from another thread, so this waits up to 200 times 10 ms for the
		// view's input queue to hold two entries.
		for (int i = 0; i < 200 && view.m_clInput.size() < 2; i++) Thread.sleep(10);
		assertEquals(Arrays.asList("-401 0.0 0.0 0.0 null",
				"-409 0.0 0.0 0.0 resultStatus={4000};memo={没有支付服务，订单未支付};result={}"), events());

		Field field = ChargeActivity.class.getDeclaredField("_orderInfo");
		field.setAccessible(true);
		String order = (String) field.get(activity);
		int at = order.indexOf("&sign=\"");
		String content = order.substring(0, at);
		// The fee goes in as 600f and appears as 6.0, so the amount is divided by 100 on its way
		// into the order.
		assertTrue(content.startsWith("partner=\"2088\"&out_trade_no=\"T1\"&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.0\""));
		assertTrue(order.endsWith("\"&sign_type=\"RSA\""));
		// Adding 7 skips the seven characters of &sign=" to reach the value, which ends at the
		// next quote; the value is URL-decoded before it is Base64-decoded.
		String sign = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		// The signature must verify as SHA1withRSA over exactly the order text before &sign, as
		// UTF-8 bytes.
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}

	@Test
	public void unionpayStartsThePlugInAndHandsOnItsResult() {
		view.UnionpayCharge("TN1");
		idle();
		// Without the plugin, the call reports 103 at once and shows the install prompt.
		assertEquals(Arrays.asList("-410 103.0 0.0 0.0 null"), events());
		assertEquals("没有银联支付控件，请安装后重试。", message(ShadowAlertDialog.getLatestAlertDialog()));

		install("com.unionpay.uppay");
		view.UnionpayCharge("TN2");
		idle();
		ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.unionpay.uppay/com.unionpay.uppay.PayActivityEx", pay.intent.getComponent().flattenToString());
		assertEquals("TN2", pay.intent.getStringExtra("tn"));
		assertEquals("00", pay.intent.getStringExtra("ex_mode"));
		for (String result : new String[] {"success", "fail", "cancel"}) {
			// The three pay_result values map to 101, 102 and 103 in order, so a missing plugin
			// reports the same value as cancel.
			shadowOf(activity).receiveResult(pay.intent, GameActivity.RESULT_OK, new Intent().putExtra("pay_result", result));
		}
		assertEquals(Arrays.asList("-410 101.0 0.0 0.0 null", "-410 102.0 0.0 0.0 null", "-410 103.0 0.0 0.0 null"),
				events());
	}

	@Test
	public void userInfoIsNeverMadeUpAndSharesCarryTheirWebPage() {
		view.GetThirdPlatformUserInfo(Wechat.NAME);
		idle();
		List<String> events = events();
		assertEquals(1, events.size());
		// Only one event comes back, with value 2.0; the rest of it is not checked.
		assertTrue(events.get(0).startsWith("-420 2.0 "));

		view.Share_WechatFriends("Come and play", "GameCity", "http://game.example/icon.png", "http://game.example/");
		view.Share_WechatMoments("GameCity", "http://game.example/icon.png", "http://game.example/m");
		idle();
		Platform.ShareParams friends = ShareSDK.getPlatform(Wechat.NAME).shared;
		// Friends takes its text before its title: GameCity, the second argument, becomes the
		// title and Come and play the text; both shares use the web-page type.
		assertEquals(Arrays.asList("GameCity", "Come and play", "http://game.example/icon.png", "http://game.example/"),
				Arrays.asList(friends.title, friends.text, friends.imageUrl, friends.url));
		assertEquals(Platform.SHARE_WEBPAGE, friends.shareType);
		Platform.ShareParams moments = ShareSDK.getPlatform(WechatMoments.NAME).shared;
		assertEquals(Arrays.asList("GameCity", "http://game.example/icon.png", "http://game.example/m"),
				Arrays.asList(moments.title, moments.imageUrl, moments.url));
		assertEquals(Platform.SHARE_WEBPAGE, moments.shareType);
	}
}
