/*
 * Forwards application attach and creation to Whale, each right after the matching superclass
 * call, so the SDK sees app startup.
 */
package com.talvetro.ledoudlog;

import android.app.Application;
import android.content.Context;

import com.idsky.single.pack.Whale;

public class DSApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Whale.onAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		Whale.onAppAttachBaseContext(this);
	}
}
