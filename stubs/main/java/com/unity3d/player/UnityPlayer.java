// Stand-in for the Unity engine's player (the engine is not rebuilt here). It logs what the
// activity and the wrappers ask of the engine, and shows one solid colour for the game's surface.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
	private static final String TAG = "Unity";

	public static Activity currentActivity;

	private final Bundle settings = new Bundle();
	private final View view;

	public UnityPlayer(Activity activity) {
		currentActivity = activity;
		view = new View(activity);
		view.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		Log.i(TAG, "player created for " + activity.getClass().getName());
	}

	/**
	 * Only logs here, while Unity's UnitySendMessage calls the named method on the named
	 * GameObject with the message string.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, String.format("UnitySendMessage %s.%s(%s)", gameObject, method, message));
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.i(TAG, "init gles_mode=" + glesMode + " trueColor8888=" + trueColor8888);
	}

	public View getView() {
		return view;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		Log.i(TAG, "onKeyMultiple keyCode=" + keyCode + " repeatCount=" + repeatCount);
		return true;
	}

	/**
	 * Only logs, unlike Unity, whose pause and resume stop and restart the engine.
	 */
	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}
}
