// Stand-in for the channel SDK's activity hooks and exit dialog.
package com.idsky.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class Idsky
{
	static final String TAG = "Idsky";

	public interface ExitCallback
	{
		void onExitConfirmed();
		void onExitCanceled();
	}

	public static void onResume(Activity activity)
	{
		Log.i(TAG, "onResume " + activity);
	}

	public static void onPause(Activity activity)
	{
		Log.i(TAG, "onPause " + activity);
	}

	public static void showExit(Activity activity, final ExitCallback callback)
	{
		new AlertDialog.Builder(activity)
			.setMessage("Exit the game?")
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onExitConfirmed();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onExitCanceled();
				}
			})
			.show();
	}
}
