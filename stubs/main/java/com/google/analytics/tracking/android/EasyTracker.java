// Small replacement for the analytics library's EasyTracker (not served on the registries reached):
// activityStart starts the app's session and makes the default tracker, activityStop ends the
// session.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	private Context context;

	public static EasyTracker getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void activityStart(Activity activity) {
		if (context == null) {
			setContext(activity);
		}
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		if (analytics.getDefaultTracker() == null) {
			analytics.setDefaultTracker(new Tracker());
		}
		Log.i(Tracker.TAG, "session started by " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(Tracker.TAG, "session ended by " + activity.getClass().getName());
	}
}
