package com.talvetro.ledoudlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the Unity scene's part: starts MainActivity as the host does and calls it as the scene
 * would. Run: mvn test -Dtest=UnityScene -Drobolectric.logging=stdout -Ditems=1001,1002
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScene
{
	@Test
	public void play()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.Init();
		activity.login();
		for (String item : System.getProperty("items", "1001").split(",")) {
			activity.Pay(item.trim());
		}
		activity.logout();
		activity.ShowExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.exit();
		System.out.println("activity finishing: " + activity.isFinishing());
	}
}
