/*
 * Checks the app's launcher activity under Robolectric by what it logs and which dialogs it shows.
 * Each test starts a fresh activity through launch(), calls the methods the game's scripts call,
 * and then reads the logcat through log(tag), which WrappersTest also uses. The close helper
 * clicks an interstitial's Close button and then idles the main looper, so that anything the click
 * posted runs before the next assertion.
 */
package com.BravoNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	/** Starts the activity that the manifest's launcher entry names, as Android does. */
	public static ActivityController<UnityPlayerNativeActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BravoNo");
		// This fails if the manifest's launcher entry names another class, so a test that builds
		// UnityPlayerNativeActivity directly still starts what Android would start.
		assertEquals(UnityPlayerNativeActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the player has already
		// logged "init" and "resume" when a test begins.
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class, intent).setup();
	}

	/** The messages logged under a tag, in order. */
	public static List<String> log(String tag) {
		// Only the message text is kept, in logging order, so tests can compare whole lines or
		// search them.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void launchRunsThePlayerInAFullScreenWindow() {
		ActivityController<UnityPlayerNativeActivity> controller = launch();
		UnityPlayerNativeActivity activity = controller.get();

		// FLAG_FULLSCREEN is one bit of the window flags, so the mask is non-zero only when that
		// bit is set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View playerView = activity.mUnityPlayer.getView();
		// The player's view must be the first child of the content frame, which means it was set
		// as the activity's content.
		assertSame(playerView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(playerView.isFocused());

		// The current configuration is copied so that only the orientation differs in the change
		// that is sent.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		long now = SystemClock.uptimeMillis();
		// ACTION_MULTIPLE with repeat count 3 for KEYCODE_A should be consumed and reach the
		// player as "onKeyMultiple keyCode=29 repeatCount=3".
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		controller.pause().stop().destroy();

		List<String> player = log("Unity");
		assertTrue(player.toString(), player.contains("init gles_mode=1 trueColor8888=false"));
		assertTrue(player.contains("resume"));
		assertTrue(player.stream().anyMatch(line -> line.startsWith("configurationChanged") && line.contains("land")));
		assertTrue(player.contains("windowFocusChanged false"));
		assertTrue(player.contains("onKeyMultiple keyCode=" + KeyEvent.KEYCODE_A + " repeatCount=3"));
		assertTrue(player.contains("pause"));
		assertTrue(player.contains("quit"));
		List<String> analytics = log("Analytics");
		// The first Analytics line must open the session and the last must close it, so the
		// session covers the whole lifecycle from setup to destroy.
		assertTrue(analytics.toString(), analytics.get(0).startsWith("session started"));
		assertTrue(analytics.get(analytics.size() - 1).startsWith("session ended"));
	}

	private static String event(String action, String label) {
		// For example, event("Unlocked", "Miami") gives "event category=ui_action action=Unlocked
		// label=Miami value=0"; each expected event has value 0.
		return String.format("event category=ui_action action=%s label=%s value=0", action, label);
	}

	/** Closes a shown interstitial with its Close button and lets the main looper run. */
	private static void close(Dialog ad) {
		// The dialog's content frame holds a placeholder, and the placeholder's first child must
		// be the Close button.
		ViewGroup placeholder = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Close", ((android.widget.Button) placeholder.getChildAt(0)).getText().toString());
		placeholder.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameEventsAreSentToTheDefaultTracker() {
		UnityPlayerNativeActivity activity = launch().get();

		activity.BoughtInApp("gold");
		activity.BuyPower("shield");
		activity.ClickedToBuyInApp("gold");
		activity.GetMoreCoins();
		activity.UnlockedHonolulu();
		activity.UnlockedSurvivor();
		activity.UnlockednMiami();
		activity.UnlockedAchievements("Sniper");
		activity.ShowAchievements();

		// Lines that do not start with "event" are filtered out, so session lines do not matter;
		// the order must follow the calls. Labels are built from the arguments: "gold" becomes
		// "InApp_gold", "shield" becomes "power_shield", and UnlockednMiami logs label "Miami".
		assertEquals(List.of(event("BoughtInApp", "InApp_gold"), event("BuyPower", "power_shield"),
				event("ClickedToBuyInApp", "InApp_gold"), event("Coins", "GetMoreCoins"), event("Unlocked", "Honolulu"),
				event("Unlocked", "Survivor"), event("Unlocked", "Miami"), event("UnlockedAchievements", "Sniper"),
				event("ShowAchievements", "Show")), log("Analytics").stream().filter(line -> line.startsWith("event")).collect(Collectors.toList()));
	}

	@Test
	public void levelResultsShowEachLoadedInterstitialOnce() {
		UnityPlayerNativeActivity activity = launch().get();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		activity.KilledOnLevel(3);
		activity.KilledOnLevel(4);
		// Two deaths in a row show only one dialog, and closing it lets the looper run before the
		// next level result.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		close(ShadowDialog.getShownDialogs().get(0));

		activity.PassedLevel(1);
		// PassedLevel(1) adds no dialog, PassedLevel(2) adds the second, and after a back press
		// and an idle another PassedLevel(2) adds the third.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		activity.PassedLevel(2);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getShownDialogs().get(1).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		activity.PassedLevel(2);
		assertEquals(3, ShadowDialog.getShownDialogs().size());

		assertTrue(log("Analytics").containsAll(List.of(event("KilledOnLevel", "level_3"), event("KilledOnLevel", "level_4"),
				event("PassedLevels", "level_1"), event("PassedLevels", "level_2"))));
		// Closing level interstitials must not end the activity; only the exit ad does that.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreAppsShowsTheInterstitial() {
		UnityPlayerNativeActivity activity = launch().get();

		activity.moreApps();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(log("Analytics").contains(event("MoreApps", "more")));
	}

	@Test
	public void closingTheExitAdFinishesTheActivity() {
		UnityPlayerNativeActivity activity = launch().get();

		activity.ShowAdExit();
		activity.ShowAdExit();
		// A second ShowAdExit while the first ad is still shown adds no dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(activity.isFinishing());

		close(ShadowDialog.getLatestDialog());
		// The activity finishes only after the exit ad is closed.
		assertTrue(activity.isFinishing());
	}
}
