/*
 * Exercises the pay plugin's launch, its bank-card task, the error dialogs keyed by operation
 * code, the agreement screen and CellList defaults, all on a Robolectric PayActivity. newPay()
 * builds a fresh activity and resets the PayRequest it holds, installing a stub engine that counts
 * card fetches. The tests then inspect the content view, the latest dialog, toasts and the result
 * the finishing activity sets. run() polls a task's status while idling the main looper, so the
 * task's main-thread steps get to execute.
 */
package com.unionpay.uppay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.pluginEx.PluginLauncher;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.auxutil.CellList;
import com.unionpay.uppay.model.CellConstants;
import com.unionpay.uppay.model.PayRequest;
import com.unionpay.uppay.util.AppContext;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.PayEngine.OperationCode;
import com.unionpay.uppay.util.ViewFactory;
import com.unionpay.uppay.view.AgreementView;
import com.unionpay.uppay.view.CreditCardInputView;
import com.unionpay.uppay.view.InputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.ResultView;
import com.unionpay.uppay.view.VerifyCodeView;
import com.unionpay.uppay.widget.AgreementSectionView;
import com.unionpay.uppay.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	PayActivity activity;
	PayRequest request;
	int fetches = 0;

	@Before
	public void newPay() {
		// The PayRequest is reached through the activity, so each new activity's request gets its
		// session, card list, view factory and engine reset below; a test that finishes the
		// activity calls newPay() again to start clean.
		activity = Robolectric.buildActivity(PayActivity.class).setup().get();
		request = AppContext.getPayRequest(activity);
		request.session = new PayRequest.Session();
		request.bankCards = null;
		request.viewFactory = new ViewFactory();
		request.payEngine = new PayEngine() {
			@Override
			public boolean getBankCardList(Context context, List<String> bankCards, PayRequest.ErrorInfo errorInfo) {
				fetches++;	// no bank answers the first fetch; the later ones get the cards
				// Short-circuit: from the second call on, the stub returns true without asking
				// super, while the first call gives whatever the real engine gives, which the
				// bank-card test expects to be a failure.
				return fetches > 1 || super.getBankCardList(context, bankCards, errorInfo);
			}
		};
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	View screen() {
		// The first child of the content frame is the view last set with setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The shown buttons of a dialog, in order. */
	static List<Button> buttons(View view, List<Button> found) {
		// Hidden buttons are skipped, so indexes 0 and 1 are the dialog's shown buttons even when
		// its layout holds unused ones.
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) found.add((Button) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	static List<Button> buttons(Dialog dialog) {
		return buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>());
	}

	static String message(Dialog dialog) {
		List<String> texts = new ArrayList<String>();
		collectTexts(dialog.getWindow().getDecorView(), texts);
		// Takes the first non-button text in depth-first order, so it relies on the message coming
		// before any other label; a dialog with no such text throws IndexOutOfBoundsException.
		return texts.get(0);
	}

	static void collectTexts(View view, List<String> texts) {
		// Button extends TextView, so this exclusion keeps button captions out of the texts.
		if (view instanceof TextView && !(view instanceof Button)) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	void run(BaseTask task) throws Exception {
		task.execute(new TaskResult());
		// Waits at most 500 times 5 ms, 2.5 s, idling each round; the final idle flushes anything
		// posted as the task finished.
		for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(5);
			idle();
		}
		idle();
	}

	String payResult() {
		// The result extra is read only once the activity is finishing, so that is asserted first.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultIntent().getStringExtra("pay_result");
	}

	@Test
	public void launchStartsThePayActivityOfTheRequestsPath() {
		Intent extras = new Intent().putExtra("paydata", "TN9").putExtra("appID", "A1")
				.putExtra("uppayuri", "uppay://pay").putExtra("resultIntentAction", "game.PAID");
		Activity caller = Robolectric.buildActivity(Activity.class, extras).setup().get();
		request.tencentWid = "W";
		request.tencentUid = "U";
		List<Intent> started = new ArrayList<Intent>();
		// Five request ids are tried and exactly four must start an activity;
		// getNextStartedActivityForResult gives null for the one that starts nothing.
		for (int reqId = 0; reqId <= 4; reqId++) {
			request.session.reqId = reqId;
			PluginLauncher.launch(caller, request);
			ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
			if (next != null) {
				assertEquals(100, next.requestCode);
				assertEquals(reqId, next.intent.getIntExtra("reqOriginalId", -1));
				started.add(next.intent);
			}
		}
		assertEquals(4, started.size());
		// The first launch targets the installed plugin package, the third the caller's own
		// package, both on PayActivityEx.
		assertEquals("com.unionpay.uppay/com.unionpay.uppay.PayActivityEx", started.get(0).getComponent().flattenToString());
		assertEquals("TN9 A1 00 true", started.get(0).getStringExtra("tn") + " " + started.get(0).getStringExtra("appID")
				+ " " + started.get(0).getStringExtra("ex_mode") + " " + started.get(0).getBooleanExtra("invokedbyplugin", false));
		assertEquals("uppay://pay game.PAID", started.get(1).getStringExtra("uppayuri") + " " + started.get(1).getStringExtra("resultIntentAction"));
		assertEquals(caller.getPackageName() + "/" + PayActivityEx.class.getName(), started.get(2).getComponent().flattenToString());
		assertEquals("TN9 A1 00", started.get(2).getStringExtra("tn") + " " + started.get(2).getStringExtra("appID") + " " + started.get(2).getStringExtra("ex_mode"));
		assertEquals("TN9 W U false", started.get(3).getStringExtra("tn") + " " + started.get(3).getStringExtra("tencentWID")
				+ " " + started.get(3).getStringExtra("tencentUID") + " " + started.get(3).hasExtra("invokedbyplugin"));

		request.session.reqId = 2;
		caller.getIntent().putExtra("UseTestMode", true);
		// The caller intent keeps UseTestMode from here on, so the second launch shows that an
		// explicit ex_mode extra of 02 wins over the test-mode value 01.
		PluginLauncher.launch(caller, request);
		assertEquals("01", shadowOf(caller).getNextStartedActivityForResult().intent.getStringExtra("ex_mode"));
		caller.getIntent().putExtra("ex_mode", "02");
		PluginLauncher.launch(caller, request);
		assertEquals("02", shadowOf(caller).getNextStartedActivityForResult().intent.getStringExtra("ex_mode"));
	}

	@Test
	public void bankCardListFetchesUntilItHasTheCardsThenShowsTheResultScreen() throws Exception {
		// Fetch 1 fails, so an error dialog with one button appears; that button is kept and
		// clicked at the end.
		run(new BankCardListTask(activity));
		assertEquals(1, fetches);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("没有银行服务，无法获取银行卡列表", message(error));
		List<Button> ok = buttons(error);
		assertEquals(1, ok.size());
		assertEquals("确定", ok.get(0).getText().toString());

		run(new BankCardListTask(activity));	// the retry fetches again
		assertEquals(2, fetches);
		ResultView result = (ResultView) screen();
		// A third run finds the cards already fetched: no new fetch, and the same ResultView stays
		// on screen, is the one the view factory holds and has been refreshed once.
		run(new BankCardListTask(activity));
		assertEquals(2, fetches);
		assertSame(result, screen());
		assertSame(result, request.viewFactory.getView(0x4e23));
		assertEquals(1, result.refreshCount);

		// The dialog outlives the later runs, and its click still ends the activity with fail.
		ok.get(0).performClick();	// the engine's code: leave the pay
		assertEquals("fail", payResult());
	}

	@Test
	public void withErrorInfoTheErrorTellsItsMessageAndCode() throws Exception {
		// With useErrorInfo set, the dialog's message and its OK action come from what the engine
		// wrote into errorInfo.
		request.session.useErrorInfo = true;
		request.payEngine = new PayEngine() {
			@Override
			public boolean getBankCardList(Context context, List<String> bankCards, PayRequest.ErrorInfo errorInfo) {
				errorInfo.set("卡号有误", OperationCode.OPERATION_INPUT_CARD_NUMBER.code);
				return false;
			}
		};
		run(new BankCardListTask(activity));
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("卡号有误", message(error));
		buttons(error).get(0).performClick();
		assertTrue(screen() instanceof InputView);
		// Unlike the errorDialog path in okHandlesTheOperationCode, this path reaches the input
		// screen without a toast.
		assertNull(ShadowToast.getLatestToast());
	}

	/** The error dialog for an operation code, from a task of the pay activity. */
	Dialog errorDialog(OperationCode code) {
		// A failed result with a message and a code is shown through showErrorDialog of a new
		// BankCardListTask on the current activity.
		TaskResult result = new TaskResult();
		result.setFailed();
		result.setMessage("message " + code);
		result.setOperationCode(code.code);
		new BankCardListTask(activity).showErrorDialog(result);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void amountLimitedAndUpgradeExitOfferCancelWhichFails() {
		Dialog dialog = errorDialog(OperationCode.OPERATION_PAYAMOUNT_LIMITED);
		List<Button> both = buttons(dialog);
		assertEquals("确定 取消", both.get(0).getText() + " " + both.get(1).getText());
		// Cancel is the second shown button; it dismisses the dialog and ends the pay with fail.
		both.get(1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("fail", payResult());

		// The activity finished above, so a fresh activity and request are needed for the next
		// dialog.
		newPay();
		both = buttons(errorDialog(OperationCode.OPERATION_UPGRADE_EXIT));
		assertEquals(2, both.size());
		// The first button opens the engine's upgrade URL with ACTION_VIEW and also ends the pay
		// with fail.
		both.get(0).performClick();
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals(request.payEngine.getUpgradeURL(), upgrade.getDataString());
		assertEquals("fail", payResult());
	}

	@Test
	public void okHandlesTheOperationCode() {
		// The first card-number click focuses section 1, shows a toast and sets session.notified;
		// the repeat that follows shows no second toast, as the count of 1 proves.
		buttons(errorDialog(OperationCode.OPERATION_INPUT_CARD_NUMBER)).get(0).performClick();
		InputView input = (InputView) screen();
		assertEquals(1, input.focusedSection);
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		assertTrue(request.session.notified);
		buttons(errorDialog(OperationCode.OPERATION_INPUT_CARD_NUMBER)).get(0).performClick();
		assertEquals(1, ShadowToast.shownToastCount());

		// While notified is true, the verify-code code only focuses section 3 of the same input
		// screen; once it is cleared, the same code opens VerifyCodeView.
		buttons(errorDialog(OperationCode.OPERATION_FETCH_VERFIY_CODE)).get(0).performClick();
		assertSame(input, screen());
		assertEquals(3, input.focusedSection);
		request.session.notified = false;
		buttons(errorDialog(OperationCode.OPERATION_FETCH_VERFIY_CODE)).get(0).performClick();
		assertTrue(screen() instanceof VerifyCodeView);

		buttons(errorDialog(OperationCode.OPERATION_INPUT_PASSWORD)).get(0).performClick();
		assertTrue(screen() instanceof PasswordView);
		// The phone-number code returns to the very InputView kept from before, with section 2
		// focused, and none of these codes ends the pay.
		buttons(errorDialog(OperationCode.OPERATION_INPUT_PHONENUM)).get(0).performClick();
		assertSame(input, screen());
		assertEquals(2, input.focusedSection);
		buttons(errorDialog(OperationCode.OPERATION_INPUT_CREDITCARD_INFO)).get(0).performClick();
		assertTrue(screen() instanceof CreditCardInputView);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void finishPayEndsWithTheResultTheCallerReads() {
		activity.finishPay("success");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("success", payResult());
	}

	@Test
	public void agreementShowsItsSectionsAndBackLeavesIt() {
		TextView pay = new TextView(activity);
		activity.setContentView(pay);
		AgreementView agreement = new AgreementView(activity);
		activity.addContentView(agreement, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		idle();

		assertEquals("用户协议", ((TitleBarView) agreement.getChildAt(0)).getText().toString());
		ViewGroup sections = (ViewGroup) ((ScrollView) agreement.getChildAt(1)).getChildAt(0);
		// Nine sections with ids 10016 to 10024, each laid out below the one before: section 3 has
		// id 10019 and BELOW rule 10018, while section 0 has no BELOW rule, which reads as 0.
		assertEquals(9, sections.getChildCount());
		for (int i = 0; i < 9; i++) {
			AgreementSectionView section = (AgreementSectionView) sections.getChildAt(i);
			assertEquals(10016 + i, section.getId());
			int[] rules = ((RelativeLayout.LayoutParams) section.getLayoutParams()).getRules();
			assertEquals(i == 0 ? 0 : 10015 + i, rules[RelativeLayout.BELOW]);
			List<String> texts = new ArrayList<String>();
			collectTexts(section, texts);
			// The first section holds one text and the others two, as section 1's heading and body
			// show below.
			assertEquals(i == 0 ? 1 : 2, texts.size());
			// No ASCII letter, digit or parenthesis may appear, with (?s) letting the dot cross
			// line breaks; full-width forms like those in the PIN check below are used instead.
			for (String text : texts) assertFalse(text, text.matches("(?s).*[A-Za-z0-9()].*"));
		}
		List<String> definitions = new ArrayList<String>();
		collectTexts(sections.getChildAt(1), definitions);
		assertEquals("一、定义", definitions.get(0));
		assertTrue(definitions.get(1).contains("ＰＩＮ（或ＣＶＮ２和有效期）"));

		// The first back removes only the agreement overlay and leaves the pay view; the second
		// finishes the activity.
		activity.onBackPressed();
		assertNull(agreement.getParent());
		assertSame(pay, screen());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cellListStartsNormalAndKeepsItsCells() {
		CellList cells = new CellList();
		assertEquals(CellList.CellType.ECellNormal.code, cells.cellStyle);
		assertEquals(CellConstants.defaultViewMode, cells.viewMode);
		cells.addCell("a");
		cells.addCell("b");
		assertEquals(2, cells.getCellCount());
		assertEquals("b", cells.getCells().get(1));
		cells.setCellType(CellList.CellType.ECellCardDetail);
		// ECellCardDetail's code is 6, and setCellType stores it in cellStyle.
		assertEquals(6, cells.cellStyle);
	}
}
