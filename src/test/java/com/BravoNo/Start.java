package com.BravoNo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beltetor.sdk.unity.GetJarManager;
import com.beltetor.sdk.unity.Licensing;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric, as Android would, launches the activity that the manifest's
 * launcher entry names and runs it through its lifecycle, and this calls the app as the game's
 * scripts do. Prints the app's logcat. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// Umeng logs its session only in debug mode.
		MobclickAgent.setDebugMode(true);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BravoNo");
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		UnityPlayerNativeActivity activity = (UnityPlayerNativeActivity) controller.get();

		activity.PassedLevel(2);
		String contextId = GetJarManager.createContext("example-app-token");
		new Licensing(contextId).isUnmanagedProductLicensed("extraLevel", "Shop", "OnLicensed");
		shadowOf(Looper.getMainLooper()).idle();

		activity.ShowAdExit();
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("activity finishing: " + activity.isFinishing());
		controller.pause().stop().destroy();
	}
}
