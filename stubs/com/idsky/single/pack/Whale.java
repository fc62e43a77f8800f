// Stand-in for the channel SDK (sign-in and billing): no channel accounts and no billing; its
// state belongs to the application handed to onAppCreate.
package com.idsky.single.pack;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;

import java.util.UUID;

public class Whale
{
	static final String TAG = "Whale";
	/** The code that channelPay answers; only tests set it, anything but 0 and -2 is unpaid. */
	public static int payResultCode = -1;

	private static Application application;
	private static boolean initialized;
	private static UserInfo guest;
	private static WhaleCallBack initListener;
	private static WhaleLoginListener loginListener;

	public interface WhaleCallBack
	{
		void onSucceeded(String data);
		void onFailed(int errorCode, String error);
	}

	public interface WhaleLoginListener
	{
		void onLoginSuccess(UserInfo user);
		void onLoginOut();
		void onLoginFailed(int errorCode, String message);
		void onCancel();
	}

	public static class UserInfo
	{
		public String channelUserId;
		public String openId;
		public String username;
		public String nickname;
		public String head;
	}

	public static void onAppAttachBaseContext(Application app)
	{
		Log.i(TAG, "onAppAttachBaseContext " + app);
	}

	public static void onAppCreate(Application app)
	{
		Log.i(TAG, "onAppCreate " + app);
		application = app;
		initialized = false;
		guest = null;
	}

	public static void setInitListener(WhaleCallBack listener)
	{
		initListener = listener;
	}

	public static void setWhaleLoginListener(WhaleLoginListener listener)
	{
		loginListener = listener;
	}

	public static void initialize(Activity activity)
	{
		if (application != null && activity.getApplication() == application) {
			initialized = true;
			initListener.onSucceeded("");
		} else {
			initListener.onFailed(-1, "the application never reached Whale.onAppCreate");
		}
	}

	static boolean ready(Activity activity)
	{
		return initialized && activity.getApplication() == application;
	}

	public static void onCreate(Activity activity)
	{
		Log.i(TAG, "onCreate " + activity);
	}

	public static void guestLogin(Activity activity)
	{
		if (!ready(activity)) {
			loginListener.onLoginFailed(-1, "not initialized");
			return;
		}
		if (guest == null) {
			guest = new UserInfo();
			guest.channelUserId = UUID.randomUUID().toString();
			guest.openId = UUID.randomUUID().toString();
			guest.username = "guest";
			guest.nickname = "Guest";
			guest.head = "";
		}
		loginListener.onLoginSuccess(guest);
	}

	/** There are no channel accounts: login signs in the guest. */
	public static void login(Activity activity)
	{
		guestLogin(activity);
	}

	public static void logout(Activity activity)
	{
		loginListener.onLoginOut();
	}

	public static void channelPay(Activity activity, String itemId, PayResultListener listener)
	{
		PayResult result = new PayResult();
		result.code = payResultCode;
		result.msg = payResultCode == 0 ? "paid" : payResultCode == -2 ? "cancelled" : "not paid: no billing here";
		result.productId = itemId;
		result.paymentType = "none";
		listener.onPayNotify(result);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onEixt(Activity activity)
	{
		Log.i(TAG, "onEixt: finishing " + activity);
		activity.finish();
	}
}
