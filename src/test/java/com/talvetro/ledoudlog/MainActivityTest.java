/*
 * Drives MainActivity under Robolectric, calling each method the Unity scene calls and checking
 * only what lands in the log: SDK calls appear under the tags Whale, Idsky and Unity, and messages
 * to the scene under UnityPlayer. Before each test, MainActivity's static retry counters are set
 * to 0 and a fresh activity is built; after each test, Whale.payResultCode is set back to -1.
 * Tests configured with a plain Application make the Whale stub's initialize fail, which drives
 * the retry paths.
 */
package com.talvetro.ledoudlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.idsky.single.pack.Whale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each job of the Unity scene, through MainActivity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception
	{
		// The retry counters are static for the whole process; each test starts them at 0.
		for (String name : new String[] {"initCount", "loginCount", "getProductListCount"}) {
			// getDeclaredField finds the field whatever its access, setAccessible lets a
			// non-public one be written, and setInt with a null target works only because these
			// fields are static ints.
			java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void unpaid()
	{
		// payResultCode is static and payAnswersByCode ends with it at 0, so without this reset
		// later tests in the same process would see every payment succeed.
		Whale.payResultCode = -1;
	}

	/** What reached "Main Camera", as "Method(message)". */
	private static List<String> sent()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			// Each UnitySendMessage log reads "Main Camera: Method(message)", so cutting the
			// prefix leaves for example "InitCallback(1)".
			messages.add(item.msg.substring("Main Camera: ".length()));
		}
		return messages;
	}

	/**
	 * Counts this tag's log lines that start with the prefix, so "onActivityResult 7 1" also
	 * matches the full line.
	 */
	private static int count(String tag, String prefix)
	{
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startAndLifecycleReachTheSdk()
	{
		// With no @Config, Robolectric builds the application class that the manifest names.
		assertTrue(RuntimeEnvironment.getApplication() instanceof DSApplication);
		assertEquals(1, count("Whale", "onAppAttachBaseContext"));
		assertEquals(1, count("Whale", "onAppCreate"));
		assertEquals(1, count("Idsky", "onResume"));
		activity.onActivityResult(7, 1, null);
		assertEquals(1, count("Whale", "onActivityResult 7 1"));
		controller.pause().stop().destroy();
		assertEquals(1, count("Idsky", "onPause"));
		assertEquals(1, count("Unity", "onStop"));
		assertEquals(1, count("Unity", "onDestroy"));
	}

	@Test
	public void initSignsInAndFetchesTheProductList()
	{
		activity.Init();
		List<String> messages = sent();
		assertEquals(3, messages.size());
		assertEquals("InitCallback(1)", messages.get(0));
		assertTrue(messages.get(1).matches("DlogLoginSuccessCallback\\(.+\\)"));
		assertTrue(messages.get(2).startsWith("GetProductListCallback([{\"productId\":\"1001\""));
		assertEquals(1, count("Whale", "onCreate"));
	}

	@Test
	@Config(application = Application.class)
	public void failedInitSendsZeroEachTimeAndRetriesThreeTimesPerProcess()
	{
		activity.Init();
		// One attempt plus three retries gives 4 failures; a second Init adds only 1 because the
		// counter is not reset within the test. The Whale stub's static application is either null
		// or another test's DSApplication, never this plain Application, so initialize fails every
		// time.
		assertEquals(4, count("Unity", "Dlog Init onFailed"));
		assertEquals(4, sent().size());
		for (String message : sent()) {
			assertEquals("InitCallback(0)", message);
		}
		activity.Init();
		assertEquals(5, count("Unity", "Dlog Init onFailed"));
	}

	@Test
	public void loginSendsTheSameUserIdAsGuestLogin()
	{
		activity.Init();
		activity.login();
		List<String> messages = sent();
		// After Init the list is [InitCallback, DlogLoginSuccessCallback, GetProductListCallback];
		// login appends index 3, which matches index 1 because the Whale stub keeps its guest
		// until the next onAppCreate.
		assertEquals(messages.get(1), messages.get(3));
	}

	@Test
	@Config(application = Application.class)
	public void failedSignInRetriesAsGuestLoginThreeTimes()
	{
		activity.Init();
		activity.login();
		// 4 failures are 1 login plus 3 guestLogin retries; the later direct guestLogin adds just
		// 1 more because the retries are already spent.
		assertEquals(4, count("Unity", "Dlog LoginFailed"));
		assertEquals(3, count("Unity", "call guestLogin"));
		activity.guestLogin();
		assertEquals(5, count("Unity", "Dlog LoginFailed"));
		// Only the four InitCallback(0): no user reached Unity.
		assertEquals(4, sent().size());
	}

	@Test
	public void logoutReachesOnLoginOut()
	{
		activity.Init();
		activity.logout();
		assertEquals(1, count("Unity", "Dlog onLoginOut"));
	}

	@Test
	@Config(application = Application.class)
	public void failedProductListRetriesThreeTimes()
	{
		// Called without Init, so the Extend stub's callFunction answers onFailed each time: 1
		// call plus 3 retries.
		activity.getProductList();
		assertEquals(4, count("Unity", "getProductList code:"));
		assertTrue(sent().isEmpty());
	}

	@Test
	public void payAnswersByCode()
	{
		activity.Pay("1001");
		// With code -1 the Whale stub's msg is "not paid: no billing here", and the toast prefixes
		// it with "Payment failure:".
		assertEquals("Payment failure:not paid: no billing here", ShadowToast.getTextOfLatestToast());
		Whale.payResultCode = -2;
		activity.Pay("1001");
		assertEquals("Cancellation of payment", ShadowToast.getTextOfLatestToast());
		// Neither the failure nor the cancellation sends anything to the scene; only code 0 sends
		// PaySuccessCallback, carrying the item id.
		assertTrue(sent().isEmpty());
		Whale.payResultCode = 0;
		activity.Pay("1002");
		assertEquals("Successful payment", ShadowToast.getTextOfLatestToast());
		assertEquals("[PaySuccessCallback(1002)]", sent().toString());
	}

	@Test
	public void exitDialogSendsOnlyAConfirmation()
	{
		activity.ShowExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any work the click posted before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent().isEmpty());
		activity.ShowExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ExitGameComfirmCallback()]", sent().toString());
	}

	@Test
	public void exitFinishesTheActivity()
	{
		activity.exit();
		assertTrue(activity.isFinishing());
	}
}
