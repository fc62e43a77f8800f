// Stand-in for the channel SDK's extra functions: only 110, the product list, read from
// products.json beside this class.
package com.idsky.single.pack;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public class Extend
{
	public static boolean isFunctionSupported(int function)
	{
		return function == 110;
	}

	public static void callFunction(Activity activity, int function, Whale.WhaleCallBack callback)
	{
		if (function != 110 || !Whale.ready(activity)) {
			callback.onFailed(-1, "not initialized or not supported: " + function);
			return;
		}
		try (InputStream in = Extend.class.getResourceAsStream("products.json")) {
			callback.onSucceeded(new String(in.readAllBytes(), "UTF-8"));
		} catch (IOException e) {
			callback.onFailed(-1, e.toString());
		}
	}
}
